package com.sylevo.cp365.di.module;

import com.sylevo.cp365.service.CheckLatestIntentService;

import dagger.Module;

/**
 * The module of CheckLatestIntentServiceComponent, built for the service it serves; the service
 * needs nothing from it yet.
 */
@Module
public class CheckNewIntentServiceModule {

    private final CheckLatestIntentService service;

    public CheckNewIntentServiceModule(CheckLatestIntentService service) {
        this.service = service;
    }
}
