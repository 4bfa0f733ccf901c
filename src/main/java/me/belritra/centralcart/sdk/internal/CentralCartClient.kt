package me.belritra.centralcart.sdk.internal

import me.belritra.centralcart.sdk.api.CategoryModule
import me.belritra.centralcart.sdk.api.DiscountModule
import me.belritra.centralcart.sdk.api.PackageModule
import me.belritra.centralcart.sdk.api.QueueModule
import me.belritra.centralcart.sdk.api.StoreModule
import me.belritra.centralcart.sdk.core.CentralCartMediator
import me.belritra.centralcart.sdk.core.Command
import me.belritra.centralcart.sdk.core.HttpClientAdapter
import me.belritra.centralcart.sdk.core.ICentralCart
import me.belritra.centralcart.sdk.core.Mediator
import me.belritra.centralcart.sdk.core.WebSocketAdapter
import me.belritra.centralcart.sdk.internal.command.GetApplicationCommand
import me.belritra.centralcart.sdk.model.Application
import me.belritra.centralcart.sdk.model.QueuedCommand

/**
 * Implementação principal do SDK do CentralCart.
 * Esta classe é o ponto de entrada único para interagir com a plataforma.
 *
 * @param token O token de autenticação da aplicação.
 * @param httpAdapter A implementação do cliente HTTP a ser usada pelo SDK.
 * @param webSocketAdapter A implementação do cliente WebSocket a ser usada (opcional).
 */
public class CentralCartClient(
    private val token: String,
    private val httpAdapter: HttpClientAdapter,
    webSocketAdapter: WebSocketAdapter? = null
) : ICentralCart {

    // Módulos (Hierarquia de Domínio)
    private val storeModule: StoreModule = StoreModule(httpAdapter, token)
    /**
     * Every module is built once here with the same adapter and token, so each getter below
     * returns the same instance on every call.
     */
    private val queueModule: QueueModule = QueueModule(httpAdapter, token)
    private val categoryModule: CategoryModule = CategoryModule(httpAdapter, token)
    private val packageModule: PackageModule = PackageModule(httpAdapter, token)
    private val discountModule: DiscountModule = DiscountModule(httpAdapter, token)

    // Mediador do WebSocket - existe apenas quando um WebSocketAdapter é informado
    private val mediator: Mediator?

    init {
        // The mediator is fixed at construction: without a WebSocketAdapter it stays null, and
        // WebSocket support cannot be added later.
        mediator = webSocketAdapter?.let { CentralCartMediator(it) }
    }

    /**
     * Retorna um objeto `Command` para buscar os dados da aplicação configurada.
     */
    public override fun application(): Command<Application> {
        // Unlike the modules, this builds a new Command on every call.
        return GetApplicationCommand(httpAdapter, token)
    }

    /**
     * Retorna o módulo de Categorias.
     */
    public override fun categories(): CategoryModule {
        return categoryModule
    }

    /**
     * Retorna o módulo de Produtos.
     */
    public override fun packages(): PackageModule {
        return packageModule
    }

    /**
     * Retorna o módulo de Cupons.
     */
    public override fun discounts(): DiscountModule {
        return discountModule
    }

    /**
     * Retorna o módulo de informações da Loja.
     */
    public override fun store(): StoreModule {
        return storeModule
    }


    /**
     * Retorna o módulo de Fila de Entrega Automática.
     */
    public override fun queue(): QueueModule {
        return queueModule
    }

    public override fun connectWebSocket(listener: (QueuedCommand) -> Unit) {
        // Throws UnsupportedOperationException when the client was built without a
        // WebSocketAdapter.
        val webSocketMediator = mediator ?: throw UnsupportedOperationException("WebSocketAdapter not configured")
        // The listener is registered before connecting, so it is already in place when the
        // connection opens.
        webSocketMediator.addCommandListener(listener)
        webSocketMediator.connect()
    }

    public override fun disconnectWebSocket() {
        // Does nothing when no WebSocketAdapter was given, unlike connectWebSocket, which throws.
        mediator?.disconnect()
    }
}
