package me.belritra.centralcart.platform.spigot.feature

import me.belritra.centralcart.platform.spigot.cache.ExpiringCache
import me.belritra.centralcart.sdk.model.MonthlyGoal
import me.belritra.centralcart.sdk.model.TopCustomer

/**
 * Caches in-memory do plugin Spigot para dados do CentralCart SDK.
 */
object FeatureCache {

    /**
     * Cache de meta mensal.
     */
    val monthlyGoal = ExpiringCache<MonthlyGoal>()

    /**
     * Cache de top compradores do mês.
     */
    val topDonors = ExpiringCache<List<TopCustomer>>()
}
