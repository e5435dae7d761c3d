package com.zaldetec.kaifaban.indexbar.bean;

/**
 * 可按拼音首字母索引的数据。getTarget给出要转拼音的文字，IndexBar据此填好拼音和索引字母(A-Z，其它为#)
 */
public abstract class BaseIndexPinyinBean {
	/** 索引字母 */
	private String baseIndexTag;
	/** getTarget的拼音 */
	private String baseIndexPinyin;

	public abstract String getTarget();

	/** 是否参与拼音排序和索引 */
	public boolean isNeedToPinyin() {
		return true;
	}

	/** 是否显示分组标题 */
	public boolean isShowSuspension() {
		return true;
	}

	public String getBaseIndexTag() {
		return baseIndexTag;
	}

	public void setBaseIndexTag(String baseIndexTag) {
		this.baseIndexTag = baseIndexTag;
	}

	public String getBaseIndexPinyin() {
		return baseIndexPinyin;
	}

	public void setBaseIndexPinyin(String baseIndexPinyin) {
		this.baseIndexPinyin = baseIndexPinyin;
	}
}
