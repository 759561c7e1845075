/*
 * Forwards each received broadcast's context and intent to a new PartyTrack SDK ReferrerReceiver,
 * created for every call.
 */
package org.cocos2dx.cpp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.partytrack.sdk.ReferrerReceiver;

public class PartyTrackReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		new ReferrerReceiver().onReceive(context, intent);
	}
	
	
}
