/*
 * Callbacks from the comment adapter: reply, moderation prompt, retry after error.
 */
package it.ixriro.bimbyapp2.ricetta;

interface CommentiListener {
    void reply(String text);
    void promptModeration(String idcommento, String userhash);
    void OnErrorRetry();
}
