/*
 * Renders a template string against a variable map with FreeMarker, compiling it anew on every
 * call under one shared configuration set to 2.3.31 behavior.
 */
package com.branovik.base.template.impl;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 以 FreeMarker 模板解析文本。
 */
@Component
public class FreeMarkerEngine {

	private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_31);

	public String parseByTemplate(String template, Map<String, Object> vars) throws Exception {
		StringWriter writer = new StringWriter();
		// Parse errors and references to undefined variables raise exceptions out of this method.
		new Template("template", new StringReader(template), configuration).process(vars, writer);
		return writer.toString();
	}
}
