/*
 * Wraps package operations as command objects that carry the module's HTTP adapter and token along
 * with each call's arguments. Packages are addressed by string IDs, while categories are
 * referenced by integer IDs, and the module holds no state of its own.
 */
package me.belritra.centralcart.sdk.api

import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.internal.command.CreatePackage
import me.belritra.centralcart.sdk.internal.command.DeletePackage
import me.belritra.centralcart.sdk.internal.command.GetPackage
import me.belritra.centralcart.sdk.internal.command.GetPackages
import me.belritra.centralcart.sdk.internal.command.UpdatePackage
import me.belritra.centralcart.sdk.model.Package

class PackageModule(private val httpAdapter: HttpClientAdapter, private val token: String) {
    fun list(): Command<Array<Package>> = GetPackages(httpAdapter, token)

    /**
     * Takes a single ID and yields one Package, while list takes no arguments and yields an array.
     */
    fun get(packageId: String): Command<Package> = GetPackage(httpAdapter, token, packageId)

    /**
     * All five fields are required here and none has a default; type is a plain string with no
     * check at this level.
     */
    fun create(
        name: String,
        categoryId: Int,
        price: Double,
        expiryDays: Int,
        type: String
    ): Command<Package> = CreatePackage(httpAdapter, token, name, categoryId, price, expiryDays, type)

    /**
     * Only packageId is required and the other eight fields default to null; inventoryAmount and
     * perUserLimit can be set only through this method, not through create.
     */
    fun update(
        packageId: String,
        name: String? = null,
        categoryId: Int? = null,
        enabled: Boolean? = null,
        price: Double? = null,
        expiryDays: Int? = null,
        type: String? = null,
        inventoryAmount: Int? = null,
        perUserLimit: Boolean? = null
    ): Command<Package> = UpdatePackage(httpAdapter, token, packageId, name, categoryId, enabled, price, expiryDays, type, inventoryAmount, perUserLimit)

    /**
     * Yields a Boolean result rather than the deleted Package.
     */
    fun delete(packageId: String): Command<Boolean> = DeletePackage(httpAdapter, token, packageId)
}
