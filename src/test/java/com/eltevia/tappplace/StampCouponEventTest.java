package com.eltevia.tappplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.eltevia.tappplace.ui.TappNFCActivity;
import com.eltevia.tappplace.ui.TappPlaceActivity;
import com.eltevia.tappplace.ui.TappStampActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.charset.StandardCharsets;

import standin.ApiServer;

/**
 * Stamps, coupons, events and NFC tagging as a user reaches them: tags arrive through the
 * foreground dispatch the screens register, the stand-in server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StampCouponEventTest {
	/** Seed tags (stubs/data/seed.json): a stamp tag of Cafe Haneul. */
	private static final byte[] STAMP_TAG_S001 = { 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, 0x01 };

	private ApiServer server;
	private NfcAdapter adapter;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		StandIn.signInDevice();
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
		shadowOf(adapter).setEnabled(true);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** What the system sends to the foreground dispatch's PendingIntent when a tag is held to the phone. */
	private Intent tagIntent(byte[] id, NdefRecord record) {
		PendingIntent dispatch = shadowOf(adapter).getIntent();
		assertNotNull("no foreground dispatch registered", dispatch);
		Intent intent = new Intent(shadowOf(dispatch).getSavedIntent());
		NdefMessage message = new NdefMessage(record);
		Bundle ndef = new Bundle();
		ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
		Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
				ClassParameter.from(byte[].class, id),
				ClassParameter.from(int[].class, new int[] { 6 /* TagTechnology.NDEF */ }),
				ClassParameter.from(Bundle[].class, new Bundle[] { ndef }),
				ClassParameter.from(long.class, 0L));
		intent.setAction(NfcAdapter.ACTION_TAG_DISCOVERED);
		intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
		intent.putExtra(NfcAdapter.EXTRA_ID, id);
		intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { message });
		return intent;
	}

	private static NdefRecord tappRecord() {
		return NdefRecord.createMime("application/tapp", "tapp".getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void stampTagOnMainScreenOpensStampScreenOfItsStore() {
		TappPlaceActivity place = StandIn.openMainScreen();
		final TappNFCActivity nfc = Robolectric.buildActivity(TappNFCActivity.class, tagIntent(STAMP_TAG_S001, tappRecord())).setup().get();
		StandIn.await(nfc::isFinishing);
		final TappStampActivity stamp = StandIn.follow(nfc, TappStampActivity.class);
		StandIn.await(() -> "Cafe Haneul".equals(((TextView) stamp.findViewById(R.id.storeName)).getText().toString()));

		// A tag that is not the app's (a plain text record) is refused on the spot.
		TappNFCActivity other = Robolectric.buildActivity(TappNFCActivity.class,
				tagIntent(new byte[] { 0x01, 0x02 }, NdefRecord.createTextRecord("en", "hello"))).setup().get();
		assertTrue(other.isFinishing());
		assertEquals(other.getString(R.string.tagging_not_support), ShadowToast.getTextOfLatestToast());
	}
}
