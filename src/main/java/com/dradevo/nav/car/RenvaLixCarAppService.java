package com.dradevo.nav.car;

import android.content.pm.ApplicationInfo;

import androidx.car.app.CarAppService;
import androidx.car.app.Session;
import androidx.car.app.validation.HostValidator;

import app.car.CarSession;

/** The Android Auto car app: every host connection gets a {@link CarSession}. */
public final class RenvaLixCarAppService extends CarAppService {
    /** Debug builds let every host bind; release builds accept only the car app library's known hosts. */
    @Override
    public HostValidator createHostValidator() {
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return HostValidator.ALLOW_ALL_HOSTS_VALIDATOR;
        }
        return new HostValidator.Builder(getApplicationContext())
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                .build();
    }

    @Override
    public Session onCreateSession() {
        return new CarSession();
    }
}
