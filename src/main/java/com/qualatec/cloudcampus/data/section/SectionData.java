/*
 * One row of a sectioned list, either a header with a title or an item, depending on which
 * constructor built it.
 */
package com.qualatec.cloudcampus.data.section;

public class SectionData<T> {


	/**
	 * 是否是头部
	 */
	public boolean isHeader;


	/**
	 * 头部索引
	 */
	public int headerIndex;


	/**
	 * 具体数据
	 */
	public T item;


	/**
	 * 标题
	 */
	public String header;


	/**
	 * Neither constructor sets headerIndex, so it stays 0 until a caller assigns it.
	 */
	public SectionData(T item) {
		this.isHeader = false;
		this.header = null;
		this.item = item;
	}


	public SectionData(String header) {
		this.isHeader = true;
		this.header = header;
		this.item = null;
	}


	public String getHeader() {
		return header;
	}


	public T getItem() {
		return item;
	}

	@Override
	public String toString() {
		return "SectionData{" +
				"isHeader=" + isHeader +
				", headerIndex=" + headerIndex +
				", t=" + item +
				", header='" + header + '\'' +
				'}';
	}
}
