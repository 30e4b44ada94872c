package com.torravik.brands;

import com.torravik.brands.common.Const;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ApiServer;

/**
 * Base of the Robolectric tests: starts the stub API server once per test JVM, puts its data back
 * to the seed before each test, and points the app at it (Const.SERVER, before any API class is
 * loaded).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static ApiServer server;

	@Before
	public void pointAtStubs() throws Exception {
		server = ApiServer.start();
		server.reseed();
		Const.SERVER = server.url();
	}
}
