package decimal.mBiz.amul;

/**
 * The list adapter Inboxww declares; Inboxww shows nothing, so it has no members.
 */
public class InboxListadapter {
}
