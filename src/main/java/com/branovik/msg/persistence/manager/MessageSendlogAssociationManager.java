/*
 * Service contract for send-record-to-log links, with only the inherited BaseManager operations.
 */
package com.branovik.msg.persistence.manager;

import com.branovik.base.manager.BaseManager;
import com.branovik.msg.model.MessageSendlogAssociation;

public interface MessageSendlogAssociationManager extends BaseManager<MessageSendlogAssociation> {
}
