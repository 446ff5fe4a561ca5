/*
 * Handles layer-7 security rules for one box under a path keyed by boxId, forwarding create,
 * update and delete calls to BoxL7SecurityRuleService and replying 200 with an empty body.
 * Handlers that take a body copy the box id, and for updates the rule id, from the URL onto the
 * bound bean before the service call, so path values override any ids sent in the JSON.
 */
package com.velraFen.em.controller;

import com.velraFen.em.bean.BoxL7SecurityRuleBean;
import com.velraFen.em.service.BoxL7SecurityRuleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/user/boxes/{boxId}/l7_security_rule")
public class BoxL7SecurityRuleController extends BaseController {
    @Autowired
    private BoxL7SecurityRuleService boxL7SecurityRuleService;

    @RequestMapping(value = "", method = RequestMethod.GET)
    @ResponseBody
    public ResponseEntity<Object> listBoxL7SecurityRule(@PathVariable long boxId) {
        return ResponseEntity.ok(boxId);
    }

    @RequestMapping(value = "", method = RequestMethod.POST)
    @ResponseBody
    public ResponseEntity<Object> createL7SecurityRule(@PathVariable long boxId,
                                                       @RequestBody BoxL7SecurityRuleBean boxL7SecurityRuleBean) {
        // Setting boxId after binding makes the URL the only source of the box; any boxId in the
        // JSON body is discarded.
        boxL7SecurityRuleBean.setBoxId(boxId);
        boxL7SecurityRuleService.createL7SecurityRule(boxL7SecurityRuleBean);
        return ResponseEntity.ok(null);
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseEntity<Object> updateL7SecurityRule(@PathVariable long boxId, @PathVariable long id,
                                                       @RequestBody BoxL7SecurityRuleBean boxL7SecurityRuleBean) {
        // Both ids come from the path, so the body cannot redirect the update to another rule or
        // another box.
        boxL7SecurityRuleBean.setId(id);
        boxL7SecurityRuleBean.setBoxId(boxId);
        boxL7SecurityRuleService.updateL7SecurityRule(boxL7SecurityRuleBean);
        return ResponseEntity.ok(null);
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseEntity<Object> deleteL7SecurityRule(@PathVariable long boxId, @PathVariable long id) {
        // No body is read here; the service receives the two path ids directly.
        boxL7SecurityRuleService.deleteL7SecurityRule(boxId, id);
        return ResponseEntity.ok(null);
    }

}
