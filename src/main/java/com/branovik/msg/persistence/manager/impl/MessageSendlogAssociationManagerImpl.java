package com.branovik.msg.persistence.manager.impl;

import com.branovik.base.manager.impl.BaseManagerImpl;
import com.branovik.msg.model.MessageSendlogAssociation;
import com.branovik.msg.persistence.dao.MessageSendlogAssociationDao;
import com.branovik.msg.persistence.manager.MessageSendlogAssociationManager;

import org.springframework.stereotype.Service;

/**
 * Stores the links between send records and message logs using only the inherited base-manager
 * operations. The send-record manager creates one link per send and reads the links back to count
 * results.
 */
@Service
public class MessageSendlogAssociationManagerImpl extends BaseManagerImpl<MessageSendlogAssociationDao, MessageSendlogAssociation> implements MessageSendlogAssociationManager {
}
