/*
 * Encodes bytes as lowercase hex; b & 0xff turns a byte such as -1 into 255, printed as ff.
 */
package com.galnelia.jdsdk;

final class HexEncoder {

	/**
	 * 字节数组转十六进制字符串，每字节两位小写
	 */
	static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
