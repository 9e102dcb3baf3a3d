package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltevia.tappplace.model.TappSettingListModel;
import com.eltevia.tappplace.model.TappStoreModel;
import com.eltevia.tappplace.model.feed.TappBaseListFeed;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import unnamed.ServiceException;
import unnamed.TappApi;
import unnamed.UrlSchemeHandler;

/**
 * The data layer as the app uses it: TappApi.execute against the stand-in server, replies parsed
 * into the request's model and handed to the callback on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class TappApiTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void replyIsParsedIntoTheRequestModelAndReachesOnSuccess() {
		RequestParams params = new RequestParams();
		params.put("access_token", StandIn.signInDevice());
		params.put("store_code", "S001");
		params.put("latitude", "0");
		params.put("longitude", "0");
		StandIn.Reply reply = new StandIn.Reply();

		TappApi.execute(TappApi.getStoreDetail(), params, reply);
		StandIn.await(reply::done);

		assertNull(reply.error);
		TappStoreModel.TappStoreData data = ((TappStoreModel) reply.model).getData();
		assertEquals("Cafe Haneul", data.getStore().getStoreName());
		assertEquals(2, data.getMenu().length);
		assertEquals("n", data.getStoreSnsFavoriteFlag());
	}

	@Test
	public void failureEnvelopeReachesOnFailureAsServiceExceptionWithItsCode() {
		RequestParams params = new RequestParams();
		params.put("device_id", "a-device-that-never-joined");
		StandIn.Reply reply = new StandIn.Reply();

		TappApi.execute(TappApi.loginUser(), params, reply);
		StandIn.await(reply::done);

		assertNull(reply.model);
		assertEquals("U019", ((ServiceException) reply.error).getErrorCode());
	}

	@Test
	public void secondPageIsAppendedAndPagingAdvances() {
		String token = StandIn.signInDevice();
		StandIn.Reply first = helpPage(token, null);
		TappSettingListModel list = (TappSettingListModel) first.model;
		String next = UrlSchemeHandler.getNextStartIndex(list, null);
		assertEquals("3", next);

		list.appendFeed(helpPage(token, next).model);

		assertEquals(3, list.getCount());
		assertEquals("3", ((TappBaseListFeed) list.getData()).getStartIndex());
		assertNull(UrlSchemeHandler.getNextStartIndex(list, null));
		assertEquals("My phone has no NFC", list.getData().getItems()[2].getTitle());
	}

	private static StandIn.Reply helpPage(String token, String startIndex) {
		RequestParams params = new RequestParams();
		params.put("access_token", token);
		params.put("item_per_page", "2");
		if (startIndex != null) {
			params.put("start_index", startIndex);
		}
		StandIn.Reply reply = new StandIn.Reply();
		TappApi.execute(TappApi.getHelpList(), params, reply);
		StandIn.await(reply::done);
		assertNull(reply.error);
		return reply;
	}
}
