/*
 * Calls HttpUrlUtil.getHttpPostResultForSendSMS against a StubServer started and stopped around
 * each test, checking the reply and the codes the server records.
 */
package com.miririx.yunbanlv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubserver.StubServer;

/** The request rules every job rests on: form keys, the reply, null on a refused status, "exception" on failure. */
public class HttpUrlUtilTest {

	private static final String SERVLETS = "https://service1.example:9600/servicesjzx/servlet/";
	private StubServer server;

	@Before
	public void setUp() {
		// A fresh server per test means the SMS map starts empty for the failure test.
		server = StubServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void sendsTheFormAndReturnsTheReply() {
		String reply = HttpUrlUtil.getHttpPostResultForSendSMS(SERVLETS + "SmsServlet", "13800000009");
		assertTrue(reply, reply.matches("0,\\d{6}"));
		// A reply like 0,004271 minus its first two characters must equal the code stored under
		// that mobile.
		assertEquals(reply.substring(2), server.state.sms.get("13800000009"));
	}

	@Test
	public void refusedStatusIsNullAndFailureIsException() {
		assertNull(HttpUrlUtil.getHttpPostResultForSendSMS(SERVLETS + "NoSuchServlet", "13800000009"));
		// A null value is not sent at all.
		assertEquals("exception", HttpUrlUtil.getHttpPostResultForSendSMS(SERVLETS + "SmsServlet", null));
		assertTrue(server.state.sms.isEmpty());
		// A null URL also gives "exception", not null.
		assertEquals("exception", HttpUrlUtil.getHttpPostResultForSendSMS(null, "13800000009"));
	}
}
