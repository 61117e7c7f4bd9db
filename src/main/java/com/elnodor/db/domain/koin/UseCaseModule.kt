/*
 * Groups the use-case factory objects into one Koin module, so each injection builds a new use
 * case and nothing is created at startup.
 */
package com.elnodor.db.domain.koin

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * With override set to false, Koin rejects a second definition for a use-case type that is already
 * declared.
 */
val useCaseModule: Module = module(createdAtStart = false, override = false) {
    factory(definition = LoginUseCaseFactory)
    factory(definition = RegisterUseCaseFactory)
    factory(definition = ChangePasswordUseCaseFactory)
    factory(definition = CreateDealerUseCaseFactory)
    factory(definition = GetDealerListUseCaseFactory)
    factory(definition = GetDealerDetailsUseCaseFactory)
    factory(definition = CreateWorkerUseCaseFactory)
    factory(definition = AuditWorkerUseCaseFactory)
    // the other use cases
    UseCaseModuleLambda()
}
