package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eltevia.tappplace.model.TappSettingListModel;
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
 * The data layer's rules that every screen rests on: TappApi.execute parses a reply into the
 * request's model or turns a failure envelope into a ServiceException, and appendFeed carries a
 * page's paging into the list it joins.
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
		StandIn.stop(server);
	}

	@Test
	public void failureEnvelopeReachesOnFailureAsServiceExceptionWithItsCode() {
		RequestParams params = new RequestParams();
		// A device id that never joined makes login answer with a failure envelope instead of a
		// user.
		params.put("device_id", "a-device-that-never-joined");
		StandIn.Reply reply = new StandIn.Reply();

		TappApi.execute(TappApi.loginUser(), params, reply);
		// execute replies through the callback, so the asserts wait until the reply is done.
		StandIn.await(reply::done);

		assertNull(reply.model);
		assertEquals("U019", ((ServiceException) reply.error).getErrorCode());
	}

	@Test
	public void pagesParseIntoTheirModelAndTheSecondIsAppendedWithPagingAdvanced() {
		StandIn.signInDevice();
		// Two items per page, so the first page ends at item 2 and the next start index is "3".
		TappSettingListModel list = (TappSettingListModel) StandIn.call(TappApi.getHelpList(), "item_per_page", "2");
		String next = UrlSchemeHandler.getNextStartIndex(list, null);
		assertEquals("3", next);

		// The second page starts at index 3 and holds the one remaining item.
		list.appendFeed(StandIn.call(TappApi.getHelpList(), "item_per_page", "2", "start_index", next));

		assertEquals(3, list.getCount());
		assertEquals("3", ((TappBaseListFeed) list.getData()).getStartIndex());
		// No next start index once every item is loaded.
		assertNull(UrlSchemeHandler.getNextStartIndex(list, null));
		// Appended items follow the existing ones, so the third comes from the second page.
		assertEquals("My phone has no NFC", list.getData().getItems()[2].getTitle());
	}
}
