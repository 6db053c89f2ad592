/*
 * Gives the service one Spring bean for Redis writes, built on StringRedisTemplate; set stores a
 * string under a key and has Redis drop it once the given timeout has passed.
 */
package com.syviren.build.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * The service's access to Redis.
 */
@Component
public class InheRedisTemplate {

    @Autowired
    StringRedisTemplate stringRedisTemplate;

    public void set(String key, String value, long timeout, TimeUnit unit) {
        stringRedisTemplate.opsForValue().set(key, value, timeout, unit);
    }
}
