package com.dradevo.nav.car;

import androidx.car.app.CarAppService;
import androidx.car.app.HostValidator;
import androidx.car.app.Session;

import app.car.CarSession;

/** The Android Auto car app: every host connection gets a {@link CarSession}. */
public final class RenvaLixCarAppService extends CarAppService {
    /** No host signing digests are known to the app, so every host may bind. */
    @Override
    public HostValidator createHostValidator() {
        return HostValidator.ALLOW_ALL_HOSTS_VALIDATOR;
    }

    @Override
    public Session onCreateSession() {
        return new CarSession();
    }
}
