/*
 * Times a login from start to one report call. Success is sent both to Umeng, through LOGIN_REPORT
 * with the duration cast to int, and to Answers. Failure goes only to Answers. The duration is
 * kept in loginDuration for callers to read.
 */
package com.qualatec.cloudcampus.module.report;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

public class LoginTimer {
	private long startTime;
	public long loginDuration;
	
	public void start(){
		startTime=System.currentTimeMillis();
	}
	
	public void reportSuccess(){
		// Elapsed milliseconds since the last start(); if start was never called, startTime is 0.
		loginDuration=System.currentTimeMillis()-startTime;
        //umeng event
		UmengEvent.LOGIN_REPORT.setDuration((int)loginDuration).sendComplexEvent();
		//fabric event
		Answers.getInstance().logLogin(new LoginEvent()
				.putSuccess(true)
				.putCustomAttribute("duration",loginDuration));
	}
	
	public void reportFailure(){
		loginDuration=System.currentTimeMillis()-startTime;
		
		//fabric event
		Answers.getInstance().logLogin(new LoginEvent()
				.putSuccess(false)
				.putCustomAttribute("duration",loginDuration));
	}
}
