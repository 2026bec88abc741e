/*
 * Reuses ShareContent unchanged under a bean name in this package.
 */
package com.dradera.mobile.CKtpybx.bean;

import com.dradera.mobile.share.ShareContent;

public class ShareInfo extends ShareContent {
}
