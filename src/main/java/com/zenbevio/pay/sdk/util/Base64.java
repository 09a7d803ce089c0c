/*
 * Decodes standard Base64 text, made of A–Z, a–z, 0–9, '+', '/' and '=' padding, into bytes. A
 * static initializer fills a 128-entry table that maps ASCII characters to their 6-bit values,
 * with -1 for all other characters, and a 64-entry table of the alphabet. decode copies the text
 * to a char array and compacts whitespace out of it in place. It then requires a multiple of four
 * characters, decodes every quartet except the last in a loop, and handles the last quartet apart
 * so it can allow one or two padding characters. Rejected input is signalled by returning null
 * rather than by throwing.
 */
package com.zenbevio.pay.sdk.util;

public final class Base64 {
	private final static char[] encodeTable = new char[64];

	private final static byte[] decodeTable = new byte[128];

	// 清除字符串数组中的空格字符
	private static int stripWhitespace(char[] data) {
		// Kept characters are shifted to the front and their count is returned, and cells past
		// that count keep stale data, e.g. "ab c" becomes a,b,c,c and the call returns 3.
		int ret = 0;
		if (data == null)
			return 0;
		for (int h = 0; h < data.length; h++) {
			if (!isWhitespace(data[h]))
				data[ret++] = data[h];
		}
		return ret;
	}

	/**
	 * 判断该字符是否是Base64编码的字符
	 */
	private static boolean isBase64Char(char c) {
		// The c < 128 test must run first, because decodeTable has only 128 entries.
		return c < 128 && decodeTable[c] != -1;
	}

	/**
	 * 解码base64编码的字符串
	 */
	public static byte[] decode(String text) {
		if (text == null) {
			return null;
		}
		byte decodedData[] = null;
		char[] encodeData = text.toCharArray();
		int len = stripWhitespace(encodeData);
		// Length is checked after whitespace is removed, e.g. "QU JD" leaves 4 characters and
		// passes, while "QUI" leaves 3 and returns null.
		if ((len % 4) != 0) {
			return null;
		}
		if (len == 0) {
			return new byte[0];
		}

		// 设置明文的长度并进行解密
		int _decodedDataLen = (len / 4) * 3;
		char char1, char2, char3, char4;
		byte rawByte1, rawByte2, rawByte3, rawByte4;
		decodedData = new byte[_decodedDataLen];
		int _decodedIndex = 0;
		int _encodeIndex = 0;
		// Stops one quartet early so the last one can be checked for padding, so with len 4 the
		// loop does not run.
		for (int i = 0; i < (len / 4) - 1; i++) {
			char1 = encodeData[_encodeIndex++];
			char2 = encodeData[_encodeIndex++];
			char3 = encodeData[_encodeIndex++];
			char4 = encodeData[_encodeIndex++];
			if (!isBase64Char(char1) || !isBase64Char(char2))
				return null;
			if (!isBase64Char(char3) || !isBase64Char(char4))
				return null;
			rawByte1 = decodeTable[char1];
			rawByte2 = decodeTable[char2];
			rawByte3 = decodeTable[char3];
			rawByte4 = decodeTable[char4];
			// The four 6-bit values become three bytes, e.g. "QUJD" gives 16,20,9,3, so
			// 16<<2|20>>4 = 65, 4<<4|9>>>2 = 66 and (9<<6|3) cast to byte = 67, which is "ABC".
			decodedData[_decodedIndex++] = (byte) ((rawByte1 << 2) | (rawByte2 >> 4));
			decodedData[_decodedIndex++] = (byte) (((rawByte2 & 0xf) << 4) | ((rawByte3 >>> 2) & 0xf));
			decodedData[_decodedIndex++] = (byte) ((rawByte3 << 6) | rawByte4);
		}

		// Padding is only allowed in the last two positions of the final quartet.
		if (!isBase64Char(encodeData[len - 4]) || !isBase64Char(encodeData[len - 3])) {
			return null;
		}
		char1 = encodeData[len - 4];
		char2 = encodeData[len - 3];
		char3 = encodeData[len - 2];
		char4 = encodeData[len - 1];
		rawByte1 = decodeTable[char1];
		rawByte2 = decodeTable[char2];
		// 最后一组不含填充字符
		if (isBase64Char(char3) && isBase64Char(char4)) {
			rawByte3 = decodeTable[char3];
			rawByte4 = decodeTable[char4];
			decodedData[_decodedIndex++] = (byte) ((rawByte1 << 2) | (rawByte2 >> 4));
			decodedData[_decodedIndex++] = (byte) (((rawByte2 & 0xf) << 4) | ((rawByte3 >>> 2) & 0xf));
			decodedData[_decodedIndex] = (byte) ((rawByte3 << 6) | rawByte4);
			return decodedData;
		}
		if (isPadding(char3) && isPadding(char4)) {
			// With "==" only one byte remains, so the low 4 bits of the second value must be zero,
			// e.g. "QQ==" gives 65 but "QR==" returns null.
			if ((rawByte2 & 0xf) != 0) {
				return null;
			}
			byte tmp[] = new byte[_decodedIndex + 1];
			System.arraycopy(decodedData, 0, tmp, 0, _decodedIndex);
			decodedData = tmp;
			decodedData[_decodedIndex] = (byte) ((rawByte1 << 2) | (rawByte2 >>> 4));
		} else if (!isPadding(char3) && isPadding(char4)) {
			rawByte3 = decodeTable[char3];
			// With a single '=' two bytes remain and the low 2 bits of the third value must be
			// zero, e.g. "QUI=" gives 16,20,8 and decodes to 65,66.
			if ((rawByte3 & 3) != 0) {
				return null;
			}
			byte tmp[] = new byte[_decodedIndex + 2];
			System.arraycopy(decodedData, 0, tmp, 0, _decodedIndex);
			decodedData = tmp;
			decodedData[_decodedIndex++] = (byte) ((rawByte1 << 2) | (rawByte2 >>> 4));
			decodedData[_decodedIndex] = (byte) (((rawByte2 & 0xf) << 4) | ((rawByte3 >>> 2) & 0xf));
		} else {
			// Covers '=' followed by a non-padding character, and characters outside the alphabet.
			return null;
		}
		return decodedData;
	}

	// 判断是否为"="字符
	private static boolean isPadding(char c) {
		if (c == '=') {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isWhitespace(char c) {
		if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
			return true;
		} else {
			return false;
		}
	}

	static {
		// 初始化解码数组
		for (int i = 0; i < 128; i++)
			decodeTable[i] = -1;
		// '=' keeps its -1 sentinel, so isBase64Char rejects it and only isPadding accepts it.
		for (int i = 'A'; i <= 'Z'; i++)
			decodeTable[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			decodeTable[i] = (byte) (i - 'a' + 26);
		for (int i = '0'; i <= '9'; i++)
			decodeTable[i] = (byte) (i - '0' + 52);
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		// 初始化编码字符数组
		for (int i = 0; i <= 25; i++)
			encodeTable[i] = (char) ('A' + i);
		for (int i = 0, j = 26; i <= 25; i++, j++)
			encodeTable[j] = (char) ('a' + i);
		for (int i = 0, j = 52; i <= 9; i++, j++)
			encodeTable[j] = (char) ('0' + i);
		encodeTable[62] = '+';
		encodeTable[63] = '/';

	}

}
