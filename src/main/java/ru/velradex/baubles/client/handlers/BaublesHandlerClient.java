/*
 * Client-side subclass of BaubleHandler that adds no members of its own.
 */
package ru.velradex.baubles.client.handlers;

import ru.velradex.baubles.commons.handlers.baubles.BaubleHandler;

public final class BaublesHandlerClient extends BaubleHandler {

}
