/*
 * Feign client for the user center at uc.url plus /uc/api/user/v1 that also extends IUserService.
 * Its lookups return raw Jackson nodes rather than typed users, so callers read fields such as
 * account or fullname by key, for example with JsonUtil.getString.
 */
package com.branovik.base.feign;

import com.branovik.uc.api.service.IUserService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 用户中心的 Feign 客户端（地址取自 uc.url）。用户含 id/userId、account、fullname、email、mobile。
 */
@FeignClient(name = "uc", url = "${uc.url}", path = "/uc/api/user/v1")
public interface UCFeignService extends IUserService {

	/**
	 * All accounts travel in one query parameter value, and the matches come back as a JSON array.
	 */
	@GetMapping("/users/getByAccounts")
	ArrayNode getUserByAccounts(@RequestParam("accounts") String accounts);

	@GetMapping("/user/loadUserByUsername")
	JsonNode loadUserByUsername(@RequestParam("account") String account);

	/**
	 * Ids go in the POST body as a JSON array; each match comes back as its own object node.
	 */
	@PostMapping("/users/getByIds")
	List<ObjectNode> getByIds(@RequestBody List<String> ids);

	@PostMapping("/users/getWxWorkIdsByUserIds")
	List<String> getWxWorkIdsByUserIds(@RequestBody List<String> userIds);

	@PostMapping("/users/getDingtalkIdsByUserIds")
	List<String> getDingtalkIdsByUserIds(@RequestBody List<String> userIds);
}
