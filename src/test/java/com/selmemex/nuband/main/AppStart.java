/*
 * A manual run of the real launch path that reports what ends up on screen. It prints every
 * visible non-empty text in MainActivity's window and writes a PNG screenshot under target. The
 * order matters: start the splash screen, grant what it asked for, bind the service, wait in real
 * time for the splash to start MainActivity, then build MainActivity from the intent it sent.
 */
package com.selmemex.nuband.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.nuband.splash.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android would and shows its first screen: the launcher intent opens
 * SplashActivity, its permissions are granted, MainActivity opens with the real service bound.
 * Run with: mvn -q test -Dtest=AppStart (outside the default test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent launcher = application.getPackageManager().getLaunchIntentForPackage(
				application.getPackageName());
		// The splash screen is started with the package manager's launcher intent, the same one a
		// home-screen launch would use.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		shadowOf(application).grantPermissions(request.requestedPermissions);
		// A new int array is all zeros, which is PERMISSION_GRANTED for every requested
		// permission.
		splash.onRequestPermissionsResult(177, request.requestedPermissions,
				new int[request.requestedPermissions.length]);
		AppDriver.bindRealService();
		// Real time passes here, so the splash screen's Timer-driven start of MainActivity can
		// fire.
		AppDriver.waitFor(800);
		Intent next;
		// Drains the queue of started intents until it reaches the one aimed at MainActivity.
		while ((next = shadowOf(splash).getNextStartedActivity()) != null
				&& !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		AppDriver.waitFor(300);

		View screen = main.getWindow().getDecorView();
		System.out.println("On screen:");
		print(screen);
		// The bitmap matches the decor view's laid-out size. NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/app-start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/app-start.png");
	}

	private static void print(View view) {
		// A hidden view prunes its whole subtree, so only texts a user could see are printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
