package com.dradera.mobile.CKtpybx.utils;

import android.app.Activity;

import com.dradera.mobile.CKtpybx.response.ProjectListBean;

/**
 * The page-jump protocol of a project row: a project type with a page of its own opens it after
 * the project's detail. The types this app knows have none beyond the detail the list opens.
 */
public class ProjectNavigator {

    public static void navigate(Activity activity, ProjectListBean project) {
        switch (project.Type) {
            default:
                break;
        }
    }
}
