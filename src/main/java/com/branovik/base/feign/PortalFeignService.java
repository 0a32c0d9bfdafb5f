/*
 * Declarative Feign client for the portal service, rooted at portal.url plus /portal/file/v1.
 * getFilePath posts a list of file ids as a JSON body and gets attachment records back;
 * getBase64File fetches one attachment by passing its path as a query parameter.
 */
package com.branovik.base.feign;

import com.branovik.base.jms.AttachmentVo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 门户文件服务的 Feign 客户端（地址取自 portal.url）。
 */
@FeignClient(name = "portal", url = "${portal.url}", path = "/portal/file/v1")
public interface PortalFeignService {

	@PostMapping("/getFilePath")
	List<AttachmentVo> getFilePath(@RequestBody List<String> fileIds);

	@GetMapping("/getBase64File")
	AttachmentVo getBase64File(@RequestParam("path") String path);
}
