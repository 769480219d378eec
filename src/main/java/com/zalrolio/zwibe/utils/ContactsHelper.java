/*
 * Looks up device contacts through the content resolver, finding a display name for a phone number
 * or a phone number for an email address. Both lookups run only when both the read and write
 * contacts permissions are granted. They return an empty string otherwise, or when nothing
 * matches. A single shared instance is created on first request.
 */
package com.zalrolio.zwibe.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;

public class ContactsHelper {

    static ContactsHelper instance;

    private ContactsHelper() {
    }


    /**
     * Creates the one instance on first call. The class holds no fields besides it, so every
     * caller gets the same behavior.
     */
    public static ContactsHelper getInstance() {
        if (instance == null) {
            instance = new ContactsHelper();
        }
        return instance;
    }

    public String getContactName(Context context, String phoneNumber) {
        String contactName = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
            Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                // Only the first matching row is read, so a number shared by several contacts
                // yields the first one's name.
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return contactName;
    }

    public String getContactPhone(Context context, String email) {
        String phone = "";
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {

            Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(email));
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);

            try {
                // Only the first contact matching the email is used, and its HAS_PHONE_NUMBER flag
                // decides whether its phone rows are queried.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToNext();
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                    String userId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.HAS_PHONE_NUMBER));
                    if (Integer.parseInt(hasPhone) > 0) {
                        Cursor c = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{(contactId)}, null);
                        // Each phone row overwrites phone, so the last number the provider returns
                        // for that contact wins.
                        while (c.moveToNext()) {
                            String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                            phone = number;
                        }
                        c.close();
                    }
                }
            } finally {
                if (cursor != null) cursor.close();
            }

            // Whitespace is stripped and only the last 10 characters are kept. For example, "+1
            // 555 123 4567" becomes "+15551234567" and then "5551234567". Shorter strings are kept
            // whole.
            phone = phone.replaceAll("\\s", "");
            if (phone.length() >= 10) {
                phone = phone.substring(phone.length() - 10);
            }
        }
        return phone;
    }
}
