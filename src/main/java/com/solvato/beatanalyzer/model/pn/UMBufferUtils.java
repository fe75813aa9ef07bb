/*
 * Allocates direct buffers in the platform's native byte order, so native code can read and write
 * them.
 */
package com.solvato.beatanalyzer.model.pn;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class UMBufferUtils {

	public static ByteBuffer newByteBuffer(int size) {
		ByteBuffer bb = ByteBuffer.allocateDirect(size);
		bb.order(ByteOrder.nativeOrder());
		return bb;
	}

	public static IntBuffer newIntBuffer(int size) {
		// Four bytes per int, so size 1 gives a 4-byte buffer.
		return newByteBuffer(size * 4).asIntBuffer();
	}

	public static FloatBuffer newFloatBuffer(int size) {
		return newByteBuffer(size * 4).asFloatBuffer();
	}
}
