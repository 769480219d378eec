/*
 * Sets alpha, pivot Y and scale on a view, routing each call through
 * ViewTransformAnimation.forView when ViewTransformAnimation.isPreHoneycomb is true and otherwise
 * to the View's own setters, which the platform provides from API level 11.
 */
package com.zalrolio.zwibe.utils;

import android.view.View;

import com.zalrolio.zwibe.animation.ViewTransformAnimation;

public final class ViewAnimationHelper {

	public static void setAlpha(View view, float alpha) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setAlpha(alpha);
		} else {
			ViewCompatBase.setAlpha(view, alpha);
		}
	}

	public static void setPivotY(View view, float pivotY) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setPivotY(pivotY);
		} else {
			ViewCompatBase.setPivotY(view, pivotY);
		}
	}

	public static void setScaleX(View view, float scaleX) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setScaleX(scaleX);
		} else {
			ViewCompatBase.setScaleX(view, scaleX);
		}
	}

	public static void setScaleY(View view, float scaleY) {
		if (ViewTransformAnimation.isPreHoneycomb) {
			ViewTransformAnimation.forView(view).setScaleY(scaleY);
		} else {
			ViewCompatBase.setScaleY(view, scaleY);
		}
	}

	/**
	 * Reached only on the branch where isPreHoneycomb is false; each method is a direct call to
	 * the View setter of the same name.
	 */
	private static final class ViewCompatBase {
		static void setAlpha(View view, float alpha) {
			view.setAlpha(alpha);
		}

		static void setPivotY(View view, float pivotY) {
			view.setPivotY(pivotY);
		}

		static void setScaleX(View view, float scaleX) {
			view.setScaleX(scaleX);
		}

		static void setScaleY(View view, float scaleY) {
			view.setScaleY(scaleY);
		}
	}
}
