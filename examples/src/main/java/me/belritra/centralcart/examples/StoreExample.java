/*
 * Walks through the SDK's main calls in order against one store. It reads the application to check
 * the token, creates a category and then a package inside it, lists every package with its display
 * price, and asks for the current month's top customers. Each call returns a future that main
 * blocks on with get(), so the steps run one after another and each can use the previous result.
 */
package me.belritra.centralcart.examples;

import java.time.LocalDate;
import me.belritra.centralcart.sdk.core.ICentralCart;
import me.belritra.centralcart.sdk.factory.CentralCartFactory;
import me.belritra.centralcart.sdk.model.Application;
import me.belritra.centralcart.sdk.model.Category;
import me.belritra.centralcart.sdk.model.Package;
import me.belritra.centralcart.sdk.model.TopCustomer;

/**
 * Calls the SDK as a program would: prints the store's name, creates a category and a package in
 * it, lists the packages and prints this month's top customers. The store's URL comes from the
 * centralcart.api.url system property (the store stand-in prints it).
 *
 * <p>java -Dcentralcart.api.url=URL -jar examples/target/sdk-example.jar TOKEN
 */
public final class StoreExample {

    private StoreExample() {
    }

    public static void main(String[] args) {
        // args[0] is the store token; with no arguments this line throws before any request is
        // made.
        ICentralCart client = CentralCartFactory.createSimple(args[0]);

        Application application = client.application().get();
        if (application == null) {
            System.out.println("Token inválido ou falha na conexão.");
            System.exit(1);
        }
        System.out.println("Loja: " + application.getName() + " (" + application.getUrl() + ")");

        Category category = client.categories().create("Exemplo", null, false, false).get();
        System.out.println("Categoria criada: #" + category.getId() + " " + category.getName());
        // The package goes into the category just created, so category.getId() must come from that
        // call's result.
        Package created = client.packages().create("VIP", category.getId(), 19.90, 30, "default").get();
        System.out.println("Pacote criado: #" + created.getId() + " " + created.getName());

        for (Package pack : client.packages().list().get()) {
            System.out.println("Pacote #" + pack.getId() + " " + pack.getName() + " - " + pack.getPriceDisplay());
        }

        LocalDate today = LocalDate.now();
        // The range runs from the first to the last day of the current month as ISO dates; in a
        // 30-day month that is day 1 to day 30.
        TopCustomer[] top = client.store()
            .topCustomers(today.withDayOfMonth(1).toString(), today.withDayOfMonth(today.lengthOfMonth()).toString())
            .get();
        System.out.println("Top compradores do mês: " + top.length);
        for (TopCustomer customer : top) {
            System.out.println(customer.getUsername() + " - " + customer.getSpent() + " (" + customer.getPurchases() + " compras)");
        }
        // OkHttp's threads would keep the program alive for a minute.
        System.exit(0);
    }
}
