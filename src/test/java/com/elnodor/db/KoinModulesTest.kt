/*
 * Starts Koin with the app's modules and with properties read from the Android assets file. It
 * checks the shipped base_url and then replaces it. It then resolves every definition in the root
 * scope, so any definition whose dependencies cannot be built fails the test. The count of
 * view-model definitions is pinned, and Retrofit is checked to have been built from the replaced
 * property.
 */
package com.elnodor.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elnodor.db.koin.koinModules
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidFileProperties
import org.koin.androidx.viewmodel.dsl.isViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.annotation.KoinInternal
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KoinModulesTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The opt-in is needed because _scopeDefinition is Koin internal API.
     */
    @OptIn(KoinInternal::class)
    @Test
    fun everyDefinitionResolvesAndRetrofitTakesTheBaseUrlProperty() {
        val koin = startKoin {
            androidContext(ApplicationProvider.getApplicationContext())
            androidFileProperties()
            modules(koinModules)
        }.koin
        assertEquals("http://127.0.0.1:8080/", koin.getProperty<String>("base_url"))
        // Changed before anything is resolved. Retrofit is first built in the loop below, so the
        // final assertion sees the new address.
        koin.setProperty("base_url", "http://127.0.0.1:9/")

        val root = koin.scopeRegistry.rootScope
        val definitions: Set<BeanDefinition<*>> = root._scopeDefinition.definitions
        // every view model, use case, repository, data source, mapper and service builds
        definitions.forEach { root.get(it.primaryType.java as Class<*>, it.qualifier, null) }
        // Pinned at 18, so adding or removing a view model from the modules means changing this
        // number.
        assertEquals(18, definitions.count { it.isViewModel() })

        assertEquals("http://127.0.0.1:9/", koin.get<Retrofit>().baseUrl().toString())
    }
}
