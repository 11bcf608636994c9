/*
 * Sends text messages through the platform SmsManager and reports their progress to the user. Each
 * send attaches pending broadcasts with the actions SENT_SMS_ACTION and DELIVERED_SMS_ACTION and
 * shows a progress dialog. The two receivers built in the constructor close that dialog and show a
 * success or failure toast based on the broadcast result code. Callers must register the receivers
 * from getSentReceiver and getDeliveredReceiver with matching filters, as addUser does, or these
 * results never reach them.
 */
package com.peldato.SMSUtil;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.peldato.QG_G06.R;

import java.util.ArrayList;

public class SMSUtil
{
	private Context mContext;
	private BroadcastReceiver sentReceiver;
	// receives the delivery result
	private BroadcastReceiver deliveredReceiver;
	/**
	 * Set by the most recent sendSMSTo and shared by both receivers, which dismiss it when a
	 * result arrives.
	 */
	private ProgressDialog progressDialog;

	/** Broadcast action for the sent result */
	public final static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	/** Broadcast action for the delivery result */
	public final static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";

	public SMSUtil(Context context)
	{
		mContext = context;
		// receives the sent result
		sentReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// RESULT_OK means the message left the device; any other code gives the failure
				// toast.
				switch (getResultCode())
				{
					case Activity.RESULT_OK:
						Toast.makeText(mContext, R.string.SMSSent,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(mContext, R.string.SMSSentF,
								Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};

		// receives the delivery result
		deliveredReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// Delivery results come later than sent results and are judged the same way, with
				// their own messages.
				switch (getResultCode())
				{
					case Activity.RESULT_OK:
						Toast.makeText(mContext, R.string.SMSRecv,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(mContext, R.string.SMSRecvF,
								Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};
	}

	public BroadcastReceiver getSentReceiver()
	{
		return sentReceiver;
	}

	public BroadcastReceiver getDeliveredReceiver()
	{
		return deliveredReceiver;
	}

	/**
	 * Sends a text message and shows a waiting dialog
	 * 
	 * @param phoneNumber
	 * @param message
	 */
	public void sendSMSTo(String phoneNumber, String message)
	{
		SmsManager sms = SmsManager.getDefault();
		// Both broadcasts use request code 0; their different actions keep the two PendingIntents
		// distinct.
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0,
				sentIntent, 0);
		Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(mContext, 0,
				deliverIntent, 0);
		// Text over 70 characters goes through divideMessage, and each part is sent as its own
		// message with the same PendingIntents, so a result toast may appear for every part.
		if (message.length() > 70)
		{
			// long messages are split into parts
			ArrayList<String> msgs = sms.divideMessage(message);
			for (String msg : msgs)
			{
				sms.sendTextMessage(phoneNumber, null, msg, sentPI, deliverPI);
			}
		}
		else
		{
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
		// The dialog is shown after sending and is indeterminate; setCancelable(true) afterwards
		// lets the back key close it if no result broadcast arrives.
		progressDialog = ProgressDialog.show(
				mContext,
				mContext.getString(R.string.Loading),
				mContext.getString(R.string.Waitting), true, false);
		progressDialog.setCancelable(true);
	}
}
