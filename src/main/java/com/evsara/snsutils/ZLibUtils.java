/*
 * Compresses and inflates whole byte arrays in zlib format in memory; decompress reverses
 * compress.
 */
package com.evsara.snsutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

public class ZLibUtils {
	public static byte[] compress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the stream at the end of the try block finishes the deflater, so the output is
		// complete only after the block.
		try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
			zip.write(data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InflaterOutputStream unzip = new InflaterOutputStream(out)) {
			unzip.write(data);
		} catch (IOException e) {
			// Corrupt input surfaces as IllegalArgumentException; writing to a
			// ByteArrayOutputStream cannot fail by itself.
			throw new IllegalArgumentException(e);
		}
		return out.toByteArray();
	}
}
