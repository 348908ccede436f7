package com.by.itingnew.cache;

import com.by.itingnew.rpc.MusicRpc;

import java.time.Duration;

import org.ehcache.Cache;
import org.ehcache.config.builders.CacheConfigurationBuilder;
import org.ehcache.config.builders.CacheManagerBuilder;
import org.ehcache.config.builders.ExpiryPolicyBuilder;
import org.ehcache.config.builders.ResourcePoolsBuilder;

/**
 * On-heap cache of music pages: a hit hands back the cached instance itself. Entries live ten
 * minutes. A failed page (code -1) is not kept, so the next call asks the database again.
 */
public class MusicEhCache {

	private final Cache<String, MusicRpc> cache;

	public MusicEhCache() {
		cache = CacheManagerBuilder.newCacheManagerBuilder().build(true).createCache("music",
				CacheConfigurationBuilder.newCacheConfigurationBuilder(String.class, MusicRpc.class, ResourcePoolsBuilder.heap(1000))
						.withExpiry(ExpiryPolicyBuilder.timeToLiveExpiration(Duration.ofMinutes(10))));
	}

	public MusicRpc get(String key) {
		return cache.get(key);
	}

	public void put(String key, MusicRpc rpc) {
		if (rpc.getCode() != -1) {
			cache.put(key, rpc);
		}
	}
}
