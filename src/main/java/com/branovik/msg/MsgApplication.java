/*
 * Boots the message service: it scans all com.branovik beans, registers MyBatis mappers from the
 * msg dao package and Feign clients from the base feign package, and enables @Async. It also
 * defines the paging interceptor that lets IPage queries count and limit, a small async thread
 * pool, and the XXL-JOB executor.
 */
package com.branovik.msg;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.xxl.job.core.executor.impl.XxlJobSpringExecutor;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * 消息服务的启动类。
 */
@SpringBootApplication(scanBasePackages = "com.branovik")
@MapperScan("com.branovik.msg.persistence.dao")
@EnableFeignClients(basePackages = "com.branovik.base.feign")
@EnableAsync
public class MsgApplication {

	public static void main(String[] args) {
		SpringApplication.run(MsgApplication.class, args);
	}

	@Bean
	public MybatisPlusInterceptor mybatisPlusInterceptor() {
		MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
		// Pagination uses the MariaDB dialect; without this interceptor, page() would return all
		// rows and no total.
		interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
		return interceptor;
	}

	@Bean
	public ThreadPoolTaskExecutor asyncExecutor() {
		ThreadPoolTaskExecutor executor = new ThreadPoolTaskExecutor();
		// Only the core size is set, so the maximum size and queue capacity keep
		// ThreadPoolTaskExecutor's defaults; with that unbounded queue, work beyond 4 busy threads
		// waits in line instead of adding threads.
		executor.setCorePoolSize(4);
		executor.setThreadNamePrefix("async-");
		return executor;
	}

	/**
	 * Admin addresses and ip default to empty when unset; appname, port, accessToken and logpath
	 * have no default, so startup fails without them.
	 */
	@Bean
	public XxlJobSpringExecutor xxlJobExecutor(@Value("${xxl.job.admin.addresses:}") String adminAddresses,
			@Value("${xxl.job.executor.appname}") String appname, @Value("${xxl.job.executor.ip:}") String ip,
			@Value("${xxl.job.executor.port}") int port,
			@Value("${xxl.job.accessToken}") String accessToken, @Value("${xxl.job.executor.logpath}") String logPath) {
		XxlJobSpringExecutor executor = new XxlJobSpringExecutor();
		executor.setAdminAddresses(adminAddresses);
		executor.setAppname(appname);
		executor.setIp(ip);
		executor.setPort(port);
		executor.setAccessToken(accessToken);
		executor.setLogPath(logPath);
		return executor;
	}
}
