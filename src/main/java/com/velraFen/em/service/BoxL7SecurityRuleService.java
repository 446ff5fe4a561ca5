package com.velraFen.em.service;

import com.velraFen.em.bean.BoxL7SecurityRuleBean;
import com.velraFen.server.model.configuration.L7SecurityRule;

import java.util.List;

/**
 * Manages the layer-7 security rules of each box. The implementation renumbers seqNum on every
 * change and pushes the box's full rule list to that box.
 */
public interface BoxL7SecurityRuleService {

  /**
   * create L7 security rule
   *
   * @param bean BoxL7SecurityRuleBean
   */
  void createL7SecurityRule(BoxL7SecurityRuleBean bean);

  /**
   * update L7 security rule
   *
   * @param bean BoxL7SecurityRuleBean
   */
  void updateL7SecurityRule(BoxL7SecurityRuleBean bean);

  /**
   * delete L7 security rule
   *
   * @param boxId boxId
   * @param id    id
   */
  void deleteL7SecurityRule(long boxId, long id);

  /**
   * import l7 securityRule
   *
   * @param boxId             boxId
   * @param l7SecurityRuleList l7SecurityRuleList
   */
  void importL7SecurityRule(final long boxId, List<L7SecurityRule> l7SecurityRuleList);
}
