package com.fentenix.statistics;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread-safe string queue; size() reports the total number of characters queued, not the number
 * of entries.
 */
public final class StringQueue implements Iterable<String> {
	private ConcurrentLinkedQueue<String> entries = null;
	private AtomicInteger count = null;

	public StringQueue() {
		super();
		entries = new ConcurrentLinkedQueue<String>();
		count = new AtomicInteger(0);
	}

	public final int size() {
		return count.get();
	}

	public final int add(String entry) {
		final int length = entry.length();
		entries.add(entry);
		return count.addAndGet(length);
	}

	/**
	 * Copies every entry through cbuf and writes each full buffer, then the partial tail. Example:
	 * 10 chars with a 4-char buffer gives writes of 4, 4 and 2. Does nothing for a null writer or
	 * empty buffer, never clears the queue, and throws a failed write on to the caller.
	 */
	public final void writeTo(Writer writer, char[] cbuf) throws IOException {
		if (writer == null || cbuf == null || cbuf.length == 0) {
			return;
		}
		try {
			final int size = cbuf.length;
			int offset = 0;
			int remain = size;
			int length = 0;
			int count = 0;

			for (String item : this) {
				count = item.length();
				// 当前字符串中已复制的位置
				int position = 0;

				while (count > 0) {
					if (remain > count) {
						length = count;
					} else {
						length = remain;
					}

					item.getChars(position, position + length, cbuf, offset);

					remain -= length;
					offset += length;
					count -= length;
					position += length;

					if (remain == 0) {
						writer.write(cbuf, 0, size);
						offset = 0;
						remain = size;
					}
				}
			}

			if (offset > 0) {
				writer.write(cbuf, 0, offset);
			}

			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public final void clear() {
		entries.clear();
		count.set(0);
	}

	@Override
	public final Iterator<String> iterator() {
		return entries.iterator();
	}
}
