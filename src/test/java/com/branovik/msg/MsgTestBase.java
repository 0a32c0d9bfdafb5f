/*
 * Base for the service's integration tests: boots the whole Spring application with MockMvc, a
 * tenant data source msg_t1 on test_t1 initialised from schema.sql, and the job executor on port
 * 9998. Before each test it deletes all rows from every listed table in both the test and test_t1
 * schemas. Subclasses send JSON requests through call, get, post and record, read single values
 * with one and count, and inspect what the HTTPS receiver logged with received.
 */
package com.branovik.msg;

import com.branovik.base.util.JsonUtil;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;


/**
 * The whole service over the MariaDB database test (tenant t1 on test_t1), with the stand-ins of
 * stubs/ running (bash stubs/start.sh).
 */
@SpringBootTest(properties = {"xxl.job.executor.port=9998",
        "spring.datasource.dynamic.datasource.msg_t1.url=jdbc:mariadb://127.0.0.1:3306/test_t1?createDatabaseIfNotExist=true",
        "spring.datasource.dynamic.datasource.msg_t1.username=root",
        "spring.datasource.dynamic.datasource.msg_t1.init.schema=classpath:schema.sql"})
@AutoConfigureMockMvc
public abstract class MsgTestBase {

    // Tables emptied before every test; a table left off this list keeps its rows from one test to
    // the next.
    static final List<String> TABLES = List.of("message_log", "message_log_detail", "message_send_management",
            "message_sendlog_association", "message_tpl", "message_tpl_var", "message_vars", "message_group_user",
            "sys_message", "message_receiver", "message_service_dingtalk", "message_service_sms");

    // Resolved against the working directory; each line is one JSON request carrying a path field.
    static final Path RECEIVED = Path.of("stubs/run/received.jsonl");

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeEach
    void clean() {
        // Both schemas are cleared by qualified name, since tests write to test_t1 directly as
        // well as through the tenant data source.
        for (String table : TABLES) {
            jdbc.update("delete from test." + table);
            jdbc.update("delete from test_t1." + table);
        }
    }

    protected JsonNode call(MockHttpServletRequestBuilder request, String... headers) throws Exception {
        // headers alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < headers.length; i += 2) {
            request.header(headers[i], headers[i + 1]);
        }
        // Every request goes out as JSON, and the response body is decoded as UTF-8 whatever
        // charset it declares, then parsed.
        return JsonUtil.toJsonNode(mvc.perform(request.contentType(MediaType.APPLICATION_JSON))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    protected JsonNode get(String url, String... headers) throws Exception {
        return call(MockMvcRequestBuilders.get(url), headers);
    }

    protected JsonNode post(String url, String body, String... headers) throws Exception {
        return call(MockMvcRequestBuilders.post(url).content(body), headers);
    }

    /** A JSON body from single quotes, e.g. json("{'id':'s1'}"). */
    protected static String json(String text) {
        // Every single quote becomes a double quote, so values containing apostrophes cannot be
        // written this way.
        return text.replace('\'', '"');
    }

    /** Saves a send record from field name, value pairs. */
    protected JsonNode record(String... pairs) throws Exception {
        // pairs alternate name and value; a repeated name keeps its last value.
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            fields.put(pairs[i], pairs[i + 1]);
        }
        return post("/messageSendManagement/v1/save", JsonUtil.toJson(fields));
    }

    protected String one(String sql, Object... args) {
        // queryForObject throws when the query returns no row or more than one; a SQL NULL comes
        // back as null.
        return jdbc.queryForObject(sql, String.class, args);
    }

    protected int count(String sql, Object... args) {
        // The Integer result is unboxed, so a NULL count would throw NullPointerException.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    /** The requests that the HTTPS stand-in received on a path, in order. */
    protected List<JsonNode> received(String path) throws Exception {
        // Rereads the whole file on each call, wrapping a parse failure in an unchecked exception
        // inside the lambda; the query string is cut off before matching, so a logged /a?x=1
        // counts for path /a.
        return Files.readAllLines(RECEIVED).stream().map(line -> {
            try {
                return JsonUtil.toJsonNode(line);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).filter(node -> node.get("path").asText().split("\\?")[0].equals(path)).toList();
    }
}
