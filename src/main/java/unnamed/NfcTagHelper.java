/*
 * Reads an NFC tag from a discovery Intent, records which tag technologies it supports, and keeps
 * its first NDEF message. It can also write an NDEF message back to the tag. readTagFromIntent is
 * the only way to build an instance: it sets the tag, fills the tech bit flags, then stores the
 * message and its records. getTagIdFromIntent chains canHandleIntent, readTagFromIntent and a type
 * check on the first record to return the tag id as hex. The static record helpers turn NdefRecord
 * ids, types and payloads into trimmed UTF-8 strings for checks and logging.
 */
package unnamed;

import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * NFC帮助类
 *
 */
public class NfcTagHelper {
	
	/**
	 * Each constant is a distinct bit, so several can be ORed together in techFlags and tested
	 * with hasTech.
	 */
	public static final int TECH_NONE = 0;
	public static final int TECH_NDEF = 0x1;
	public static final int TECH_NDEF_FORMATABLE = 0x2;
	public static final int TECH_MIFARE_CLASSIC = 0x4;
	public static final int TECH_MIFARE_ULTRALIGHT = 0x8;
	public static final int TECH_NFC_A = 0x10;
	public static final int TECH_NFC_B = 0x20;
	public static final int TECH_NFC_F = 0x40;
	public static final int TECH_NFC_V = 0x80;
	public static final int TECH_ISO_DEP = 0x100;

	// MIME类型
    private static final String TAPP_MIME_TYPE = "application/tapp";
	
    // android包名
    private static final String PKG_RECORD_TYPE = "android.com:pkg";
    private static final String TAPP_RECORD_TYPE = "android.com:tapp";
    
	private static final String TAG = NfcTagHelper.class.getSimpleName();
	/**
	 * OR of the TECH_ constants whose names appeared in the tag's tech list.
	 */
	private int techFlags;
	private Tag tag;	
	private NdefMessage message;
	private NdefRecord[] records;
	private String[] techList;
	
	private NfcTagHelper(){
		
	}
	
	/**
	 * True only for the three NFC discovery actions; a null intent or action gives false.
	 */
	public static boolean isNfcIntent(Intent intent){		
		boolean result = false;
		if(intent != null){
			String action = intent.getAction();
			if(action != null
					&& (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) 
						|| action.equals(NfcAdapter.ACTION_TAG_DISCOVERED) 
						|| action.equals(NfcAdapter.ACTION_TECH_DISCOVERED))){
				result = true;
			}
		}
		return result;
	}
   
	public static String getTagIdFromIntent(Intent intent){
		
		String tagUUID = null;
		
		// The tag id is returned only when the first record's type is one of the three constants
		// above; otherwise the result is null.
		if(canHandleIntent(intent)){
			NfcTagHelper mTag = NfcTagHelper.readTagFromIntent(intent);
			if(mTag == null){
				Log.e(TAG, "not supported nfc tag");
			}else{
				NdefRecord[] records = mTag.getRecords();
				String type = null;
				// The NullPointerException catch covers a tag with no stored records (records is
				// null) and a null record type.
				try{
					type = getRecordType(records[0]);
					if(type.equals(TAPP_MIME_TYPE)
							|| type.equals(PKG_RECORD_TYPE)
							|| type.equals(TAPP_RECORD_TYPE)){
						tagUUID = mTag.getTagId();
					}
				}catch(NullPointerException e){
					e.printStackTrace();
				}
			}
		}
		return tagUUID;
	}
   
	public static boolean canHandleIntent(Intent intent){
		boolean cansHandle = false;
		if(intent == null){
			Log.e(TAG,"canHandleIntent intent null ");
		}else{
			String action = intent.getAction();
			intent.getType();
			if(action != null){
				cansHandle = NfcTagHelper.isNfcIntent(intent);					
			}
		}
		return cansHandle;
	}
	
	/**
	 * The intent must be non-null. The result is null when EXTRA_TAG is missing or the tag lacks
	 * Ndef.
	 */
	public static NfcTagHelper readTagFromIntent(Intent intent){
		NfcTagHelper tag = null;
		Tag mtag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if(mtag != null){
			tag = new NfcTagHelper();
			tag.setTag(mtag);
			tag.readTechList(mtag);
		}else{
			return tag;
		}	
		
		// Only the first NDEF message is kept. When none is present, message and records stay
		// null.
		if(tag.isNdef()){
			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			if(rawMsgs != null && rawMsgs.length > 0){
				NdefMessage mMessage = (NdefMessage) rawMsgs[0];
				tag.setMessage(mMessage);
			}
		}else{
			tag = null;
		}
		return tag;
	}
	
	public boolean isNdef() {
		return hasTech(TECH_NDEF);
	}

	public boolean isNdefFormatable() {
		return hasTech(TECH_NDEF_FORMATABLE);
	}

	public boolean hasTech(int tech) {
		// With a combined mask this is true if any one of the bits is set, for example TECH_NDEF |
		// TECH_NFC_A.
		return (techFlags & tech) != 0;
	}

	public void setTag(Tag tag){
		this.tag = tag;
		
	}
	
	public Tag getTag(){
		return this.tag;
	}
	
	public String getTagId(){
		// For example, id bytes 0x04 and 0xA1 give "04A1".
		return tag == null ? null : bytesToHex(tag.getId());
	}

	private void setMessage(NdefMessage message) {
		this.message = message;
		// A null message leaves records unchanged.
		if(message != null)
			this.records = message.getRecords();
	}
	
	public NdefMessage getMessage() {
		return message;
	}

	public NdefRecord[] getRecords() {
		return records;
	}
	
	public static String getRecordId(NdefRecord record) {
		String id = null;
		if(record != null){
			byte[] mId = record.getId();
			// The raw id bytes are decoded as UTF-8 and trimmed of surrounding whitespace.
			id = new String(mId, Charset.forName("UTF-8")).trim();
		}
		return id;
	}
	
	public static int getRecordIdFirstByte(NdefRecord record) {
		int id = -1;
		if(record != null){
			byte[] mId = record.getId();
			// The byte is sign-extended, so values 0x80 to 0xFF come out negative. An empty id
			// gives -1.
			if(mId.length > 0)
				id = mId[0];
		}
		return id;
	}
	
	public static String getRecordPayload(NdefRecord record) {
		String payload = null;
		if(record != null){
			byte[] bytes = record.getPayload();
			payload = new String(bytes, Charset.forName("UTF-8")).trim();
		}
		return payload;
	}
	
	public static String getTnfName(NdefRecord record){
		String name = null;
		if(record == null)
			return name;	
		// These are the NdefRecord TNF constants 0 to 6. Anything else is reported as
		// an error name.
		switch(record.getTnf()){
		case NdefRecord.TNF_EMPTY:
			name = "TNF_EMPTY";
			break;
		case NdefRecord.TNF_MIME_MEDIA:
			name = "TNF_MIME_MEDIA";
			break;
		case NdefRecord.TNF_ABSOLUTE_URI:
			name = "TNF_ABSOLUTE_URI";
			break;
		case NdefRecord.TNF_EXTERNAL_TYPE:
			name = "TNF_EXTERNAL_TYPE";
			break;
		case NdefRecord.TNF_UNCHANGED:
			name = "TNF_UNCHANGED";
			break;
		case NdefRecord.TNF_WELL_KNOWN:
			name = "TNF_WELL_KNOWN";
			break;			
		case NdefRecord.TNF_UNKNOWN:
			name = "TNF_UNKNOWN";
			break;
		default:
			name = "TNF Error";
			break;		
		}
		return name;
	}
	
	public static String getRecordType(NdefRecord record) {
		String type = null;
		if(record != null){
			byte[] bytes = record.getType();
			// The type bytes are decoded as UTF-8 and trimmed; getTagIdFromIntent compares the
			// result against the MIME and record type constants.
			type = new String(bytes, Charset.forName("UTF-8")).trim();
		}
		return type;
	}
	
	/**
	 * Flags are only ORed in, never cleared, so this relies on being called once per new instance.
	 */
	private void readTechList(Tag tag) {
		techList = tag.getTechList();
		for (String tech : techList) {
			if (tech.compareTo("android.nfc.tech.Ndef") == 0) {
				techFlags |= TECH_NDEF;
			}
			
			// Ndef has its own if, while the other names share an else-if chain. Each string
			// equals at most one name, so every match still sets exactly one bit.
			if (tech.compareTo("android.nfc.tech.NdefFormatable") == 0) {
				techFlags |= TECH_NDEF_FORMATABLE;
			} else if (tech.compareTo("android.nfc.tech.MifareClassic") == 0) {
				techFlags |= TECH_MIFARE_CLASSIC;
			} else if (tech.compareTo("android.nfc.tech.MifareUltralight") == 0) {
				techFlags |= TECH_MIFARE_ULTRALIGHT;
			} else if (tech.compareTo("android.nfc.tech.NfcA") == 0) {
				techFlags |= TECH_NFC_A;
			} else if (tech.compareTo("android.nfc.tech.NfcB") == 0) {
				techFlags |= TECH_NFC_B;
			} else if (tech.compareTo("android.nfc.tech.NfcF") == 0) {
				techFlags |= TECH_NFC_F;
			} else if (tech.compareTo("android.nfc.tech.NfcV") == 0) {
				techFlags |= TECH_NFC_V;
			} else if (tech.compareTo("android.nfc.tech.IsoDep") == 0) {
				techFlags |= TECH_ISO_DEP;
			}
		}
	}

	public boolean isWritable() {
		// True when the tag can be written directly or formatted with a message.
		return isNdef() || isNdefFormatable();
	}

	public boolean writeMessage(NdefMessage message) throws FormatException, IOException {
		// Ndef is tried before NdefFormatable. A tag with neither returns false without
		// connecting.
		if (isNdef()) {
			return writeNdef(message);
		}
		if (isNdefFormatable()) {
			return formatTag(message);
		}
		return false;
	}

	public boolean writeNdef(NdefMessage message) throws FormatException, IOException {
		// Ndef.get() yields null for tags without Ndef, so call this only when isNdef() holds.
		// Exceptions from connect or write reach the caller; a failed write still closes.
		Ndef ndef = Ndef.get(tag);
		ndef.connect();
		try {
			ndef.writeNdefMessage(message);
		} finally {
			ndef.close();
		}
		return true;
	}

	public boolean formatTag(NdefMessage message) throws FormatException, IOException {
		// NdefFormatable.get gives null for tags without that technology; writeMessage calls this
		// only when the flag is set.
		NdefFormatable format = NdefFormatable.get(tag);
		format.connect();
		// format() formats the tag and writes the message in one step; a failure still closes.
		try {
			format.format(message);
		} finally {
			format.close();
		}
		return true;
	}

	private static String bytesToHex(byte[] bytes) {
		if (bytes != null) {
			// Capacity is two hex characters per byte.
			StringBuilder ret = new StringBuilder(2 * bytes.length);
			for (byte byt : bytes) {
				// For a Byte argument, %02X formats the unsigned value, so -1 becomes "FF".
				ret.append(String.format("%02X", byt));
			}
			return ret.toString();
		}
		return null;
	}

	public static String describeRecord(NdefRecord record){
		if (record == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("Record tnf: ").append(getTnfName(record)).append("\n");
		// Only the first id byte is shown, as a signed number.
		sb.append("Record id: ").append(getRecordIdFirstByte(record)).append("\n");
		sb.append("Record type: ").append(getRecordType(record)).append("\n");
		sb.append("Record payload: ").append(getRecordPayload(record)).append("\n");
		
		String str = sb.toString();
		// The description is logged at error level as well as returned.
		Log.e(TAG, str);
		return str;

	}
	
	public static String describeRecords(NdefRecord[] records){
		if (records == null) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		
		for (NdefRecord record : records) {
			sb.append("Record tnf: ").append(getTnfName(record)).append("\n");
			sb.append("Record id: ").append(getRecordIdFirstByte(record)).append("\n");
			sb.append("Record type: ").append(getRecordType(record)).append("\n");
			sb.append("Record payload: ").append(getRecordPayload(record)).append("\n");
			// A blank line separates records; an empty array gives an empty string.
			sb.append("\n");
		}
		
		String str = sb.toString();
		Log.e(TAG, str);
		return str;

	}

}
