package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the Google Cloud Messaging client of Google Play services: only the registration
 * call. The token ("gcm-<sender id>-<random>") is made here, with no network; nothing is delivered.
 */
public class GoogleCloudMessaging
{
	/**
	 * A new instance is made on every call, while the Play services class returns a single one.
	 */
	public static GoogleCloudMessaging getInstance(Context pContexto)
	{
		return new GoogleCloudMessaging();
	}

	public String register(String... pIdsRemetente) throws IOException
	{
		return "gcm-" + pIdsRemetente[0] + "-" + UUID.randomUUID();
	}
}
