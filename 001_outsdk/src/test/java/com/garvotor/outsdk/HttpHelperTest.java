/*
 * Checks HttpAgentImpl and HttpHelper against a route that StandInServer serves for
 * sso.platform.example under /infra/. The route records each request's Cookie header in
 * cookiesSent. It answers /login with two Set-Cookie headers and a JSON body, /info with a JSON
 * body, and any other path with status 500. The asserts show the client wrapping each answer in an
 * envelope of error_code, error_msg and content, keeping received cookies in AppState and sending
 * them on later requests.
 */
package com.garvotor.outsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Requests through HttpHelper and HttpAgentImpl against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	/**
	 * The route fills this list in request order, so index 0 is the test's first request; an entry
	 * is null when no Cookie header was sent.
	 */
	private final List<String> cookiesSent = new ArrayList<String>();
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		StandInServer.start();
		StandInServer.route("sso.platform.example", "/infra/", exchange -> {
			cookiesSent.add(exchange.getRequestHeaders().getFirst("Cookie"));
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/login")) {
				exchange.getResponseHeaders().add("Set-Cookie", "Q=u1; path=/; domain=.platform.example");
				exchange.getResponseHeaders().add("Set-Cookie", "T=t1; path=/");
				StandInServer.reply(exchange, 200, "{\"qid\":\"42\"}");
			} else if (path.endsWith("/info")) {
				StandInServer.reply(exchange, 200, "{\"name\":\"u\"}");
			} else {
				StandInServer.reply(exchange, 500, "");
			}
		});
	}

	@Test
	public void agentKeepsCookiesAndParsesTheEnvelope() throws Exception {
		HttpAgent agent = HttpAgentImpl.getInstance(context);

		JSONObject login = new JSONObject(agent.fetch("https://sso.platform.example/infra/login"));
		assertEquals(0, login.getInt("error_code"));
		assertEquals(StringResolver.getString(StringIds.http_req_success), login.getString("error_msg"));
		assertEquals("42", login.getJSONObject("content").getString("qid"));
		// Both cookies are kept as plain name=value pairs, without their path and domain
		// attributes.
		assertTrue(Arrays.asList(AppState.getCookies()).containsAll(Arrays.asList("Q=u1", "T=t1")));

		// the next request sends the kept cookies, and an answer without cookies keeps them
		JSONObject info = new JSONObject(agent.fetch("http://sso.platform.example/infra/info"));
		assertEquals("u", info.getJSONObject("content").getString("name"));
		// Index 1 is the second request, which sends the kept cookies as "Q=u1;T=t1;".
		assertTrue(cookiesSent.get(1).contains("Q=u1;T=t1;"));
		// getQt joins the Q and T cookies as "Q=u1;T=t1", with no trailing semicolon.
		assertEquals("Q=u1;T=t1", AppState.getQt());
	}

	@Test
	public void failingRequestsGiveTheirErrorCodes() throws Exception {
		HttpHelper http = HttpHelper.create(context);

		// an error status still is an answer: code 0, and no body gives an empty content
		JSONObject failed = new JSONObject(http.get("http://sso.platform.example/infra/broken"));
		assertEquals(0, failed.getInt("error_code"));
		assertEquals("", failed.getString("content"));
		// The first request of this test carries no Cookie header.
		assertNull(cookiesSent.get(0));

		// nothing listens on port 81: an I/O failure, code 2
		JSONObject unreachable = new JSONObject(http.get("http://sso.platform.example:81/infra/info"));
		assertEquals(2, unreachable.getInt("error_code"));
		assertEquals(StringResolver.getString(StringIds.io_exception), unreachable.getString("error_msg"));
		assertEquals("", unreachable.getString("content"));
	}
}
