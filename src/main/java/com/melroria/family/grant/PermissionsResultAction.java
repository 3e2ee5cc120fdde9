package com.melroria.family.grant;

/**
 * What to do once asked-for permissions are answered: onGranted when all are granted, otherwise
 * onDenied with the first one refused.
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
