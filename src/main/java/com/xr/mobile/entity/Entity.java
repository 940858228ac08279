/*
 * Abstract serializable base that carries a cache key and cache timestamp, exposed read-only to
 * subclasses and callers.
 */
package com.xr.mobile.entity;

import java.io.Serializable;

/**
 * 实体基类：列表数据的缓存键与缓存时间
 */
public abstract class Entity implements Serializable {
	protected String cacheKey;
	protected Long cacheDate;

	public String getCacheKey() {
		return cacheKey;
	}

	public Long getCacheDate() {
		return cacheDate;
	}
}
