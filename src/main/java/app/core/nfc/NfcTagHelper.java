package app.core.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcelable;

import app.core.JsBridge;
import app.core.NfSchemeException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The NFC helper: the device's NFC state, the NDEF records of a tag intent as maps, and writing
 * messages to a tag.
 * <p>
 * A record is a map {type, payload}: type "text" (with "lang") for a text record, "uri" for a URI
 * record, the MIME type for a MIME record, else the record type; payload the text, the URI or the
 * payload bytes as UTF-8. writeTag takes the same maps.
 */
public class NfcTagHelper {

    public static class InstanceHolder {
        public static final NfcTagHelper instance = new NfcTagHelper();
    }

    /** Set by the activity that started a write. */
    public interface TagListener {
    }

    public TagListener tagListener;

    /**
     * 0 when NFC is on; 2800 when the device has no NFC adapter; 2803 when it is off.
     */
    public int nfcStatus(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return 2800;
        }
        return adapter.isEnabled() ? 0 : 2803;
    }

    /**
     * The records of every NDEF message in the intent, in order; empty when it carries none.
     */
    public ArrayList<Map<String, Object>> readMessages(Intent intent) throws NfSchemeException {
        ArrayList<Map<String, Object>> records = new ArrayList<>();
        Parcelable[] messages = intent == null ? null : intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return records;
        }
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                records.add(toMap(record));
            }
        }
        return records;
    }

    private Map<String, Object> toMap(NdefRecord record) throws NfSchemeException {
        Map<String, Object> map = new HashMap<>();
        short tnf = record.getTnf();
        byte[] payload = record.getPayload();
        if (tnf == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            // status byte: bit 7 UTF-16, bits 0-5 the length of the language code
            if (payload.length == 0) {
                throw new NfSchemeException(2802);
            }
            int langLength = payload[0] & 0x3F;
            boolean utf16 = (payload[0] & 0x80) != 0;
            map.put("type", "text");
            map.put("lang", new String(payload, 1, langLength, StandardCharsets.US_ASCII));
            map.put("payload", new String(payload, 1 + langLength, payload.length - 1 - langLength,
                    utf16 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8));
        } else if (tnf != NdefRecord.TNF_EXTERNAL_TYPE && record.toUri() != null) {
            map.put("type", "uri");
            map.put("payload", record.toUri().toString());
        } else if (tnf == NdefRecord.TNF_MIME_MEDIA) {
            map.put("type", record.toMimeType());
            map.put("payload", new String(payload, StandardCharsets.UTF_8));
        } else {
            map.put("type", new String(record.getType(), StandardCharsets.UTF_8));
            map.put("payload", new String(payload, StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * Writes the messages as one NDEF message to the tag (formatting it when it is not NDEF yet)
     * and answers the page; -99 when the tag can't take it.
     */
    public void writeTag(List<Map<String, Object>> messages, Tag tag) throws NfSchemeException {
        List<NdefRecord> records = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            Object typeValue = message.get("type");
            Object payloadValue = message.get("payload");
            String type = typeValue == null ? "text" : typeValue.toString();
            String payload = payloadValue == null ? "" : payloadValue.toString();
            if ("uri".equals(type)) {
                records.add(NdefRecord.createUri(payload));
            } else if ("text".equals(type)) {
                Object lang = message.get("lang");
                records.add(NdefRecord.createTextRecord(lang == null ? null : lang.toString(), payload));
            } else {
                records.add(NdefRecord.createMime(type, payload.getBytes(StandardCharsets.UTF_8)));
            }
        }
        if (records.isEmpty()) {
            throw new NfSchemeException(-99);
        }
        NdefMessage ndefMessage = new NdefMessage(records.toArray(new NdefRecord[0]));
        try {
            Ndef ndef = Ndef.get(tag);
            if (ndef != null) {
                ndef.connect();
                try {
                    if (!ndef.isWritable()) {
                        throw new NfSchemeException(-99);
                    }
                    ndef.writeNdefMessage(ndefMessage);
                } finally {
                    ndef.close();
                }
            } else {
                NdefFormatable formatable = NdefFormatable.get(tag);
                if (formatable == null) {
                    throw new NfSchemeException(-99);
                }
                formatable.connect();
                try {
                    formatable.format(ndefMessage);
                } finally {
                    formatable.close();
                }
            }
        } catch (IOException | FormatException | RuntimeException e) {
            throw new NfSchemeException(-99);
        }
        JsBridge.InstanceHolder.instance.sendSuccess();
    }
}
