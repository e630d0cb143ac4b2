/*
 * Null-tolerant helpers over collections, arrays and lists: a null input counts as empty or absent
 * rather than throwing. The helpers report sizes, compare element order, join and split strings,
 * format bytes as hex, and read or remove list entries only when the index is in range. The
 * methods stand alone, except getOrNull, which calls isListEmpty before its bounds check.
 */
package com.ralsavex.util.impl;

import androidx.annotation.Nullable;

import com.ralsavex.util.interf.CommonUtilApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

final class CommonUtilImpl implements CommonUtilApi{
	/**
	 * 判断集合是否为空
	 */
	@Override
	public boolean isEmpty(Collection collection) {
		return collection == null || collection.size() == 0;
	}

	/**
	 * 集合大小
	 */
	@Override
	public int size(@Nullable Collection collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * 获取数组长度
	 */
	@Override
	public <V> int length(V[] arr) {
		return arr == null ? 0 : arr.length;
	}

	/**
	 * 集合为空
	 */
	@Override
	public <V> boolean isListEmpty(List<V> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 数组为空
	 */
	@Override
	public <V> boolean isArrayEmpty(V[] arr) {
		return arr == null || arr.length == 0;
	}

	@Override
	public boolean isEqual(Collection a, Collection b) {
		// The identity test also covers both arguments being null, so two nulls compare equal.
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		// Comparing sizes first lets most unequal pairs return early, before any element is
		// visited.
		if (a.size() != b.size()) {
			return false;
		}
		Iterator<?> iterator1 = a.iterator();
		Iterator<?> iterator2 = b.iterator();
		while (iterator1.hasNext() && iterator2.hasNext()) {
			Object o1 = iterator1.next();
			Object o2 = iterator2.next();
			// Elements are compared in iteration order with null-safe equals, so [1, 2] against
			// [2, 1] is false even though both hold the same elements.
			if (!(o1 == null ? o2 == null : o1.equals(o2))) {
				return false;
			}
		}
		// This catches an iterator that yields more elements than its size reported; a pair is
		// equal only if both iterators run out together.
		return !(iterator1.hasNext() || iterator2.hasNext());
	}

	/**
	 * 用分隔符拼接集合元素
	 */
	@Override
	public <T> String join(@Nullable Collection<T> collection, @Nullable String on) {
		if (null == collection) {
			return "";
		}
		if (null == on) {
			on = "";
		}
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (T e : collection) {
			i++;
			if (e == null) {
				sb.append("");
			} else {
				sb.append(e.toString());
			}
			// The separator goes after every element except the last, counted against size(), so
			// [a, null, b] joined with "," gives "a,,b".
			if (i != collection.size()) {
				sb.append(on);
			}
		}
		return sb.toString();
	}

	/**
	 * 分割列表
	 */
	@Nullable
	@Override
	public List<String> split(String list, String separateLabel) {
		if (null == list) {
			return null;
		}
		if (null == separateLabel) {
			List<String> result = new ArrayList<String>();
			result.add(list);
			return result;
		}
		// String.split treats separateLabel as a regular expression and drops trailing empty
		// strings, so "a,b,," split on "," gives [a, b].
		String[] items = list.split(separateLabel);
		// The result is copied into an ArrayList because Arrays.asList is fixed-size; callers can
		// then add to it or remove from it.
		return new ArrayList<>(Arrays.asList(items));
	}
	
	/**
	 * 转换byte[]到16进制字符串
	 * 
	 * @return 16进制字符串
	 */
	@Override
	public String byteArrayToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		// Null or empty input returns null rather than an empty string.
		if(null == data || data.length == 0){
			return null;
		}
		char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','a', 'b', 'c', 'd', 'e', 'f','g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p','q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
		for (byte b : data) {
			// The high nibble is written before the low one, and masking after the shift drops
			// sign extension: byte -1 gives indices 15 and 15, so "ff". Only the first sixteen
			// table entries are reachable.
			sb.append(hex[(b >> 4) & 0x0f]);
			sb.append(hex[b & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 安全的获取集合item
	 * @param list 集合
	 * @param pos 位置
	 */
	@Override
	@Nullable
	public <V> V getOrNull(List<V> list, int pos) {
		if (isListEmpty(list)) {
			return null;
		}
		// A negative or past-end index returns null, which callers cannot tell apart from a stored
		// null element.
		if (pos >= 0 && pos < list.size()) {
			return list.get(pos);
		}
		return null;
	}

	@Override
	public void removeAt(List list, int index) {
		if (null == list){
			return;
		}
		// An out-of-range index is ignored silently; an int argument on a raw List selects
		// remove(int index), not remove(Object).
		if (index >= 0 && index < list.size()) {
			list.remove(index);
		}
	}
}
