package cn.com.seltevo.portal.entity;

import cn.com.seltevo.portal.client.InvalidRequestException;

/**
 * A string entity. The entity can be converted into one string presentation.
 */
public interface StringEntity {
	/**
	 * Returns string presentation.
	 * 
	 * @return String presentation of the entity.
	 * @throws InvalidRequestException
	 */
	String getText() throws InvalidRequestException;
}
