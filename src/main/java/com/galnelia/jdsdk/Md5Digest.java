/*
 * Computes the MD5 hash of a string and returns it as 32 uppercase hex characters. hexDigest
 * resets the state, feeds the string's bytes through update, then appends padding and the bit
 * length and encodes the four state words. update buffers bytes and calls transform on each full
 * 64-byte block. Words are held in long, but only their low 32 bits matter, because the step
 * functions truncate to int and encode writes only the low four bytes.
 */
package com.galnelia.jdsdk;

public final class Md5Digest {

	private long[] state = new long[4];
	/**
	 * Holds the number of input bits so far, with the low word in index 0 and the carry in index
	 * 1. encode writes the low 32 bits of each as the 8 length bytes.
	 */
	private long[] bitCount = new long[2];
	private byte[] buffer = new byte[64];
	private byte[] digest = new byte[16];
	private static byte[] padding = null;
	static {
		// Padding is one 0x80 byte followed by zeros, so up to 64 bytes of it can be fed.
		padding = new byte[64];
		padding[0] = (byte) 0x80;
	}
	private String hexResult;
	private static Md5Digest instance;

	public Md5Digest() {
		reset();
	}

	public static Md5Digest getInstance(){
		synchronized("") {
			if(instance == null) {
				instance = new Md5Digest();
			}
			return instance;
		}
	}
	
	/**
	 * Synchronized because every call rewrites the shared state, buffer and hexResult, and reset
	 * makes each call independent of earlier ones. getBytes uses the platform default charset.
	 */
	public final synchronized String hexDigest(String s) {

		this.reset();
		byte[] temp = s.getBytes();
		// 进行迭代
		this.update(temp, temp.length);
		// The length is encoded before the padding is fed, because feeding padding also advances
		// bitCount.
		temp = new byte[8];
		// 得到当前bitCount
		Md5Digest.encode(temp, this.bitCount, 8);
		// 这个步骤是最后补位
		int index = (int) (this.bitCount[0] >>> 3) & 0x3f;
		// Pads so the byte count reaches 56 mod 64, which leaves room for the 8 length bytes. For
		// "abc" index is 3 and padLen is 53, giving one 64-byte block. For 60 bytes padLen is 60,
		// giving 128.
		int padLen = (index < 56) ? (56 - index) : (120 - index);
		this.update(Md5Digest.padding, padLen);
		this.update(temp, 8);
		// 把结果存到digest[]中
		Md5Digest.encode(this.digest, this.state, 16);
		hexResult = "";
		// Each byte becomes two hex digits, high nibble first. The & 0xf mask drops the sign
		// extension of negative bytes.
		for (int i = 0; i < 16; i++) {
			// 现在把digest的值翻译成字符串
			this.hexResult += new String(new char[] {
					"0123456789ABCDEF".charAt(this.digest[i] >>> 4
							& 0xf),
					"0123456789ABCDEF".charAt(this.digest[i] & 0xf) });
		}
		return this.hexResult;
	}

	/**
	 * One MD5 step adds the round function, the message word and the constant, truncates to 32
	 * bits, rotates left by s and then adds b. The other step methods differ only in the round
	 * function; XOR with all ones acts as NOT.
	 */
	private long stepF(long a, long b, long c, long d, long x, long s, long ac) {
		a = (int)(a + ( (b&c) | ((0xFFFFFFFFFFFFFFFFL^b)&d) ) + x + ac);
		a = (int) ((int)a << (int) s | (int)a >>> (32 - (int) s));
		a += b;
		return a;
	}

	private long stepG(long a, long b, long c, long d, long x, long s, long ac) {
		a = (int)(a + ( (b&d) | (c&(0xFFFFFFFFFFFFFFFFL^d)) ) + x + ac);
		a = (int) ((int)a << (int) s |(int)a >>> (32 - (int) s));
		a += b;
		return a;
	}

	private long stepH(long a, long b, long c, long d, long x, long s, long ac) {
		a = (int)(a + (b ^ c ^ d) + x + ac);
		a = (int) ((int)a << (int) s | (int)a >>> (32 - (int) s));
		a += b;
		return a;
	}

	private long stepI(long a, long b, long c, long d, long x, long s, long ac) {
		a = (int)(a + ((b | (0xFFFFFFFFFFFFFFFFL ^ d)) ^ c) + x + ac);
		a = (int) ((int)a << (int)s | (int)a >>> (32 - (int) s));
		a += b;
		return a;
	}

	private void reset() {
		this.bitCount[0] = 0l;
		this.bitCount[1] = 0l;
		this.state[0] = 0x67452301l;
		this.state[1] = 0xefcdab89L;
		this.state[2] = 0x98badcfeL;
		this.state[3] = 0x10325476l;
	}

	private void transform(byte[] buffer) {
		long a = this.state[0];
		long b = this.state[1];
		long c = this.state[2];
		long d = this.state[3];
		long[] x = new long[16];
		int n = 0;
		int i = 0;
		int j = 0;
		// Reads the 64 bytes as 16 little-endian 32-bit words, with byte j as the lowest.
		while (i < 64) {
			x[n] = Md5Digest.toUnsigned(buffer[j])
					| (Md5Digest.toUnsigned(buffer[j + 1])) << 8
					| (Md5Digest.toUnsigned(buffer[j + 2])) << 16 | (Md5Digest
					.toUnsigned(buffer[j + 3])) << 24;
			n++;
			i += 4;
			j += 4;
		}
		// Four rounds of 16 steps, each with MD5's message-word order, shift amounts and
		// constants. Each call rotates the roles of a, d, c and b, as the algorithm requires.
		a = this.stepF(a, b, c, d, x[0], 7L, 0xd76aa478L);
		d = this.stepF(d, a, b, c, x[1], 12L, 0xe8c7b756L);
		c = this.stepF(c, d, a, b, x[2], 17L, 0x242070dbL);
		b = this.stepF(b, c, d, a, x[3], 22L, 0xc1bdceeeL);
		a = this.stepF(a, b, c, d, x[4], 7L, 0xf57c0fafL);
		d = this.stepF(d, a, b, c, x[5], 12L, 0x4787c62aL);
		c = this.stepF(c, d, a, b, x[6], 17L, 0xa8304613L);
		b = this.stepF(b, c, d, a, x[7], 22L, 0xfd469501L);
		a = this.stepF(a, b, c, d, x[8], 7L, 0x698098d8L);
		d = this.stepF(d, a, b, c, x[9], 12L, 0x8b44f7afL);
		c = this.stepF(c, d, a, b, x[10], 17L, 0xffff5bb1L);
		b = this.stepF(b, c, d, a, x[11], 22L, 0x895cd7beL);
		a = this.stepF(a, b, c, d, x[12], 7L, 0x6b901122L);
		d = this.stepF(d, a, b, c, x[13], 12L, 0xfd987193L);
		c = this.stepF(c, d, a, b, x[14], 17L, 0xa679438eL);
		b = this.stepF(b, c, d, a, x[15], 22L, 0x49b40821L);
		a = this.stepG(a, b, c, d, x[1], 5L, 0xf61e2562L);
		d = this.stepG(d, a, b, c, x[6], 9L, 0xc040b340L);
		c = this.stepG(c, d, a, b, x[11], 14L, 0x265e5a51L);
		b = this.stepG(b, c, d, a, x[0], 20L, 0xe9b6c7aaL);
		a = this.stepG(a, b, c, d, x[5], 5L, 0xd62f105dL);
		d = this.stepG(d, a, b, c, x[10], 9L, 0x02441453L);
		c = this.stepG(c, d, a, b, x[15], 14L, 0xd8a1e681L);
		b = this.stepG(b, c, d, a, x[4], 20L, 0xe7d3fbc8L);
		a = this.stepG(a, b, c, d, x[9], 5L, 0x21e1cde6L);
		d = this.stepG(d, a, b, c, x[14], 9L, 0xc33707d6L);
		c = this.stepG(c, d, a, b, x[3], 14L, 0xf4d50d87L);
		b = this.stepG(b, c, d, a, x[8], 20L, 0x455a14edL);
		a = this.stepG(a, b, c, d, x[13], 5L, 0xa9e3e905L);
		d = this.stepG(d, a, b, c, x[2], 9L, 0xfcefa3f8L);
		c = this.stepG(c, d, a, b, x[7], 14L, 0x676f02d9L);
		b = this.stepG(b, c, d, a, x[12], 20L, 0x8d2a4c8aL);
		a = this.stepH(a, b, c, d, x[5], 4L, 0xfffa3942L);
		d = this.stepH(d, a, b, c, x[8], 11L, 0x8771f681L);
		c = this.stepH(c, d, a, b, x[11], 16L, 0x6d9d6122L);
		b = this.stepH(b, c, d, a, x[14], 23L, 0xfde5380cL);
		a = this.stepH(a, b, c, d, x[1], 4L, 0xa4beea44L);
		d = this.stepH(d, a, b, c, x[4], 11L, 0x4bdecfa9L);
		c = this.stepH(c, d, a, b, x[7], 16L, 0xf6bb4b60L);
		b = this.stepH(b, c, d, a, x[10], 23L, 0xbebfbc70L);
		a = this.stepH(a, b, c, d, x[13], 4L, 0x289b7ec6L);
		d = this.stepH(d, a, b, c, x[0], 11L, 0xeaa127faL);
		c = this.stepH(c, d, a, b, x[3], 16L, 0xd4ef3085L);
		b = this.stepH(b, c, d, a, x[6], 23L, 0x04881d05L);
		a = this.stepH(a, b, c, d, x[9], 4L, 0xd9d4d039L);
		d = this.stepH(d, a, b, c, x[12], 11L, 0xe6db99e5L);
		c = this.stepH(c, d, a, b, x[15], 16L, 0x1fa27cf8L);
		b = this.stepH(b, c, d, a, x[2], 23L, 0xc4ac5665L);
		a = this.stepI(a, b, c, d, x[0], 6L, 0xf4292244L);
		d = this.stepI(d, a, b, c, x[7], 10L, 0x432aff97L);
		c = this.stepI(c, d, a, b, x[14], 15L, 0xab9423a7L);
		b = this.stepI(b, c, d, a, x[5], 21L, 0xfc93a039L);
		a = this.stepI(a, b, c, d, x[12], 6L, 0x655b59c3L);
		d = this.stepI(d, a, b, c, x[3], 10L, 0x8f0ccc92L);
		c = this.stepI(c, d, a, b, x[10], 15L, 0xffeff47dL);
		b = this.stepI(b, c, d, a, x[1], 21L, 0x85845dd1L);
		a = this.stepI(a, b, c, d, x[8], 6L, 0x6fa87e4fL);
		d = this.stepI(d, a, b, c, x[15], 10L, 0xfe2ce6e0L);
		c = this.stepI(c, d, a, b, x[6], 15L, 0xa3014314L);
		b = this.stepI(b, c, d, a, x[13], 21L, 0x4e0811a1L);
		a = this.stepI(a, b, c, d, x[4], 6L, 0xf7537e82L);
		d = this.stepI(d, a, b, c, x[11], 10L, 0xbd3af235L);
		c = this.stepI(c, d, a, b, x[2], 15L, 0x2ad7d2bbL);
		b = this.stepI(b, c, d, a, x[9], 21L, 0xeb86d391L);
		// Adds the block result to the running state. The sum may exceed 32 bits, which later
		// truncation and encode ignore.
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;

	}

	/**
	 * Appends length bytes of buf. It counts the bits, fills the current partial block and
	 * transforms it when full. It then transforms any further whole blocks straight from buf and
	 * buffers the remainder.
	 */
	private void update(byte[] buf, int length) {
		int index = (int) (this.bitCount[0] >>> 3) & 0x3F;
		this.bitCount[0] = this.bitCount[0] + (length << 3);
		// If the low count wrapped, it is now smaller than the amount added, so a carry goes to
		// the high word.
		if (this.bitCount[0] < (length << 3)) {
			this.bitCount[1] = this.bitCount[1] + 1;
		}
		this.bitCount[1] = this.bitCount[1] + (length >>> 29);
		int partLen = 64 - index;
		int i = 0;
		if (length >= partLen) {
			Md5Digest.copyBytes(this.buffer, buf, index, 0, partLen);
			this.transform(this.buffer);

			for (i = partLen; (i + 63) < length; i += 64) {
				byte[] temp = new byte[64];
				Md5Digest.copyBytes(temp, buf, 0, i, 64);
				this.transform(temp);
			}
			index = 0;
		} else {
			i = 0;
		}
		// Copies the leftover tail. With index reset to 0 it starts a fresh block; otherwise it
		// extends the current one.
		Md5Digest.copyBytes(this.buffer, buf, index, i, length - i);

	}

	private static void copyBytes(byte[] to, byte[] from, int tP, int fP,
			int len) {
		for (int i = 0; i < len; i++) {
			to[tP + i] = from[fP + i];
		}
	}

	/**
	 * Maps a signed byte to 0..255, so (byte)0x80, which is -128, becomes 128.
	 */
	private static long toUnsigned(byte b) {
		long num = b;
		return num < 0 ? (int)num & 0xFF : num;
	}

	/**
	 * Writes source words little-endian, the low 32 bits of each, filling len bytes from len/4
	 * words.
	 */
	private static void encode(byte[] output, long[] source, int len) {
		int i = 0, j = 0;
		while (j < len) {
			output[j] = (byte) (source[i] & 0xffL);
			output[j + 1] = (byte) ((source[i] >>> 8) & 0xffL);
			output[j + 2] = (byte) ((source[i] >>> 16) & 0xffL);
			output[j + 3] = (byte) ((source[i] >>> 24) & 0xffL);
			i++;
			j += 4;
		}
	}
}
