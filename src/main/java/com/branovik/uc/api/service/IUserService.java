package com.branovik.uc.api.service;

/**
 * 用户服务，由用户中心的 Feign 客户端（UCFeignService）提供。
 */
public interface IUserService {
}
